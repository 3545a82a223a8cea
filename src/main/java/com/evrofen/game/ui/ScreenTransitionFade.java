package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Cross-fade: the new screen fades in over the old one. Direction and slideOut are kept from the
 * slide's parameters but play no part in a fade.
 */
public class ScreenTransitionFade extends ScreenTransition {
	private ScreenTransitionFade(float duration, int direction, boolean slideOut, Interpolation easing) {
		super(duration, direction, slideOut, easing);
	}

	public static ScreenTransitionFade init(float duration, int direction, boolean slideOut, Interpolation easing) {
		return new ScreenTransitionFade(duration, direction, slideOut, easing);
	}

	@Override
	public void render(SpriteBatch batch, Texture current, Texture next, float alpha) {
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		draw(batch, current, 0, 0);
		batch.setColor(1, 1, 1, ease(alpha));
		draw(batch, next, 0, 0);
		batch.setColor(1, 1, 1, 1);
		batch.end();
	}
}
