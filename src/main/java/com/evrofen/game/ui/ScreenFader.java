package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Fades through black: the old screen darkens in the first half, the new one brightens in the
 * second.
 */
public class ScreenFader extends ScreenTransition {
	private ScreenFader(float duration) {
		super(duration, 0, false, null);
	}

	public static ScreenFader start(float duration) {
		return new ScreenFader(duration);
	}

	public static ScreenFader fadeOut(float duration) {
		return new ScreenFader(duration);
	}

	@Override
	public void render(SpriteBatch batch, Texture current, Texture next, float alpha) {
		float light = alpha < 0.5f ? 1 - alpha * 2 : alpha * 2 - 1;
		batch.begin();
		batch.setColor(light, light, light, 1);
		draw(batch, alpha < 0.5f ? current : next, 0, 0);
		batch.setColor(1, 1, 1, 1);
		batch.end();
	}
}
