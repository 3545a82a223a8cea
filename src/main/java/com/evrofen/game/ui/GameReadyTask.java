/*
 * Runnable that sets the owner's state machine to READY.
 */
package com.evrofen.game.ui;

class GameReadyTask implements Runnable {
	final GameConfig owner;

	GameReadyTask(final GameConfig owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.stateMachine.setState(BallState.READY);
	}
}
