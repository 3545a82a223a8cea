package com.evrofen.game.ui;

/**
 * Shooter state: READY while a ball waits on the shooter, FIRED from the shot until the board has
 * settled.
 */
public enum BallState {
	READY, FIRED
}
