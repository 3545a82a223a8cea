/*
 * Runnable that puts the game world into GS_READY; GameScreen runs it once the back stage's
 * opening fade-in ends.
 */
package com.evrofen.game.ui;

class GameReadyRunnable implements Runnable {
	final GameScreen screen;
	
	GameReadyRunnable(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.controller.world.gameState = GameState.GS_READY;
	}
}
