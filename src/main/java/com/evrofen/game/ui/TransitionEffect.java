/*
 * Draws a transition in which the next screen's texture moves into place as vertical strips over
 * the current screen, each strip starting later than the one to its left.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;

/**
 * Slices: the new screen drops in as count vertical strips, each one starting a little later,
 * from the top or bottom as mode (an Align side) says.
 */
public class TransitionEffect extends ScreenTransition {
	private final int count;

	private TransitionEffect(float duration, int mode, int count, Interpolation easing) {
		super(duration, mode, false, easing);
		// A count below 1 is raised to 1, so the division that gives sliceWidth never divides by
		// zero.
		this.count = Math.max(1, count);
	}

	public static TransitionEffect start(float duration, int mode, int count, Interpolation easing) {
		return new TransitionEffect(duration, mode, count, easing);
	}

	public static TransitionEffect play(float duration, int mode, int count, Interpolation easing) {
		return new TransitionEffect(duration, mode, count, easing);
	}

	@Override
	public void render(SpriteBatch batch, Texture current, Texture next, float alpha) {
		int w = next.getWidth();
		int h = next.getHeight();
		int sliceWidth = w / count;
		// With Align.bottom set, a strip starts a full height below its place, otherwise a full
		// height above; once ease reaches 1 the offset is 0.
		float from = (direction & Align.bottom) != 0 ? -h : h;
		batch.begin();
		draw(batch, current, 0, 0);
		for (int i = 0; i < count; i++) {
			// Strip i starts 0.5 * i / count of the way through; with count 4, strip 3 starts at
			// 0.375, so at alpha 0.6875 its own progress is (0.6875 - 0.375) / 0.625 = 0.5,
			// clamped to 0..1.
			float start = 0.5f * i / count;
			float a = Math.min(1, Math.max(0, (alpha - start) / (1 - start)));
			int x = i * sliceWidth;
			// The last strip takes the remainder, so w = 100 with count 3 gives widths 33, 33 and
			// 34.
			int width = i == count - 1 ? w - x : sliceWidth;
			batch.draw(next, x, from * (1 - ease(a)), 0, 0, width, h, 1, 1, 0, x, 0, width, h, false, true);
		}
		batch.end();
	}
}
