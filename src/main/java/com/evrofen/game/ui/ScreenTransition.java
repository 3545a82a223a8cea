package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;

/**
 * A transition GameHost plays between two screens, given both as textures and the progress alpha
 * (0..1). This base slides: the new screen comes in from the given Align side, or with slideOut
 * the old screen leaves towards it.
 */
public class ScreenTransition {
	protected final float duration;
	protected final int direction;
	protected final boolean slideOut;
	protected final Interpolation easing;

	protected ScreenTransition(float duration, int direction, boolean slideOut, Interpolation easing) {
		this.duration = duration;
		this.direction = direction;
		this.slideOut = slideOut;
		this.easing = easing;
	}

	public static ScreenTransition start(float duration, int direction, boolean slideOut, Interpolation easing) {
		return new ScreenTransition(duration, direction, slideOut, easing);
	}

	public float getDuration() {
		return duration;
	}

	protected float ease(float alpha) {
		return easing == null ? alpha : easing.apply(alpha);
	}

	public void render(SpriteBatch batch, Texture current, Texture next, float alpha) {
		float w = current.getWidth();
		float h = current.getHeight();
		float a = ease(alpha);
		float dx = Align.isLeft(direction) ? -w : Align.isRight(direction) ? w : 0;
		float dy = (direction & Align.top) != 0 ? h : (direction & Align.bottom) != 0 ? -h : 0;
		Texture top = slideOut ? current : next;
		Texture bottom = slideOut ? next : current;
		float f = slideOut ? a : 1 - a;
		batch.begin();
		draw(batch, bottom, 0, 0);
		draw(batch, top, dx * f, dy * f);
		batch.end();
	}

	/** Draws a frame-buffer texture, which is stored upside down. */
	protected static void draw(SpriteBatch batch, Texture texture, float x, float y) {
		int w = texture.getWidth();
		int h = texture.getHeight();
		batch.draw(texture, x, y, 0, 0, w, h, 1, 1, 0, 0, 0, w, h, false, true);
	}
}
