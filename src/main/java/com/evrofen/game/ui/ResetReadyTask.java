package com.evrofen.game.ui;

class ResetReadyTask implements Runnable {
	final GameConfig owner;

	ResetReadyTask(final GameConfig owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Moves the state machine to READY; same effect as GameReadyTask.
		owner.stateMachine.setState(BallState.READY);
	}
}
