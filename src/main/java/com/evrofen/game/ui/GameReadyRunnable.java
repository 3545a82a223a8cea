package com.evrofen.game.ui;

class GameReadyRunnable implements Runnable {
	final GameScreen screen;
	
	GameReadyRunnable(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.controller.world.state = GameState.GS_READY;
	}
}
