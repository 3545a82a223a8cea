package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Instant actions that set the target's origin.
 */
public class OriginActions {
	public static Action originTo(final float x, final float y) {
		return ActionFactory.create(new ActionCallback() {
			@Override
			public boolean act(float delta, Actor target) {
				target.setOrigin(x, y);
				return true;
			}
		});
	}

	/** The origin at an Align point of the target's bounds. */
	public static Action originToAnchor(final int align) {
		return ActionFactory.create(new ActionCallback() {
			@Override
			public boolean act(float delta, Actor target) {
				target.setOrigin(align);
				return true;
			}
		});
	}
}
