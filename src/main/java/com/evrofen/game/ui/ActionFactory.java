package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Wraps an ActionCallback in a scene2d Action.
 */
public class ActionFactory {
	public static Action create(final ActionCallback callback) {
		return new Action() {
			@Override
			public boolean act(float delta) {
				return callback.act(delta, target);
			}
		};
	}
}
