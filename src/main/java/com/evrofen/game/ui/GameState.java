package com.evrofen.game.ui;

/**
 * States of one level. GS_INIT lasts through the screen's fade-in, GS_READY waits for the first
 * tap, GS_SHOWTARGET shows the goal banner and GS_START is left for GS_RUN on the next world
 * update. GS_WIN and GS_LOSE end the level.
 */
public enum GameState {
	GS_INIT, GS_READY, GS_SHOWTARGET, GS_START, GS_RUN, GS_WIN, GS_LOSE;

	public boolean isIntro() {
		return this == GS_INIT || this == GS_READY || this == GS_START;
	}

	public boolean isTarget() {
		return this == GS_SHOWTARGET;
	}

	/**
	 * The ended states count as running, so the board and the end dialogs keep being drawn.
	 */
	public boolean isRunning() {
		return this == GS_RUN || isOver();
	}

	public boolean isAiming() {
		return this == GS_RUN;
	}

	/**
	 * True once the level is over, won or lost.
	 */
	public boolean isOver() {
		return this == GS_WIN || this == GS_LOSE;
	}

	public boolean canRetry() {
		return this == GS_LOSE;
	}

	public boolean isActive() {
		return this == GS_START || this == GS_RUN;
	}

	public boolean isFinished() {
		return isOver();
	}
}
