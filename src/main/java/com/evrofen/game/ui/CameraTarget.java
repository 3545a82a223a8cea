package com.evrofen.game.ui;

/**
 * The shooter: its pivot in the 540×960 layout and whether a ball is ready on it.
 */
public class CameraTarget {
	private final float x, y;
	private BallState state = BallState.FIRED;

	public CameraTarget(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public BallState getState() {
		return state;
	}

	public void setState(BallState state) {
		this.state = state;
	}
}
