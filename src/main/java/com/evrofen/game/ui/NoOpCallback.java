package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Callback whose act returns true for any delta and target.
 */
final class NoOpCallback implements ActionCallback {
	@Override
	public boolean act(float delta, Actor target) {
		return true;
	}
}
