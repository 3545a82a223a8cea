/*
 * ActionCallback whose act reports true on every call, whatever the delta and target.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class TrueCondition implements ActionCallback {
	@Override
	public boolean act(float delta, Actor target) {
		return true;
	}
}
