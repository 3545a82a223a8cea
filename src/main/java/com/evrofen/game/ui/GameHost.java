/*
 * Keeps the outgoing screen in oldScreen after setScreen, so that render can draw both screens
 * into two same-sized framebuffers and pass their textures, with a progress from 0 to 1, to the
 * transition. When no transition is set, or once time reaches its duration, finishSwitch hides and
 * disposes the old screen, and render goes back to drawing only the current one. The batch and
 * buffers are created lazily on the first transition frame, rebuilt when the window size changes,
 * and freed in dispose.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

/**
 * Application base that runs one BaseScreen at a time. setScreen shows the new screen at once and
 * gives it the input; the old screen is hidden and disposed on the next frame, or when the given
 * transition has played, since setScreen is usually called from inside the old screen's render.
 */
public abstract class GameHost implements ApplicationListener {
	private BaseScreen screen;
	private BaseScreen oldScreen;
	private ScreenTransition transition;
	private float time;
	private FrameBuffer oldFbo;
	private FrameBuffer newFbo;
	private SpriteBatch batch;

	/**
	 * If a switch is still pending, it is finished first, so at most one old screen is ever held.
	 */
	public void setScreen(BaseScreen next, ScreenTransition transition) {
		if (oldScreen != null) {
			finishSwitch();
		}
		oldScreen = screen;
		screen = next;
		// The first screen has no predecessor, so any transition passed with it is dropped.
		this.transition = oldScreen == null ? null : transition;
		time = 0;
		next.show();
		Gdx.input.setInputProcessor(next.getInputProcessor());
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		// Resizing after show lets the new screen lay out at the current window size.
		next.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	private void finishSwitch() {
		BaseScreen old = oldScreen;
		oldScreen = null;
		transition = null;
		old.hide();
		old.dispose();
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		// Without a transition, the old screen is released on the first frame after setScreen.
		// With a transition of duration 0.5, it is released on the first frame where the
		// accumulated time is at least 0.5.
		if (oldScreen != null && (transition == null || time >= transition.getDuration())) {
			finishSwitch();
		}
		if (oldScreen == null) {
			if (screen != null) {
				screen.render(delta);
			}
			return;
		}
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		if (batch == null) {
			batch = new SpriteBatch();
		}
		// Both buffers are rebuilt together when the window size changes, for example from 800x480
		// to 1280x720, so they always match each other and the screen.
		if (oldFbo == null || oldFbo.getWidth() != w || oldFbo.getHeight() != h) {
			disposeBuffers();
			oldFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
			newFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
		}
		// Time is advanced before drawing, so the progress below is min(time / duration, 1). For
		// example, 0.25 of 0.5 gives 0.5, and an overshoot of 0.52 is clamped to 1.
		time += delta;
		oldFbo.begin();
		oldScreen.render(delta);
		oldFbo.end();
		newFbo.begin();
		screen.render(delta);
		newFbo.end();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// A pixel-sized projection lets the two full-window textures be drawn one to one.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, w, h);
		transition.render(batch, oldFbo.getColorBufferTexture(), newFbo.getColorBufferTexture(),
				Math.min(time / transition.getDuration(), 1f));
	}

	@Override
	public void resize(int width, int height) {
		// During a transition, both screens are drawn, so both must follow the new size.
		if (oldScreen != null) {
			oldScreen.resize(width, height);
		}
		if (screen != null) {
			screen.resize(width, height);
		}
	}

	@Override
	public void pause() {
		// Pause and resume reach only the current screen, not one that is still fading out.
		if (screen != null) {
			screen.pause();
		}
	}

	@Override
	public void resume() {
		if (screen != null) {
			screen.resume();
		}
	}

	private void disposeBuffers() {
		// Only oldFbo is checked, since the two buffers are always created and freed as a pair.
		if (oldFbo != null) {
			oldFbo.dispose();
			newFbo.dispose();
			oldFbo = null;
			newFbo = null;
		}
	}

	@Override
	public void dispose() {
		// A pending switch is finished first, so the old screen is also hidden and disposed.
		if (oldScreen != null) {
			finishSwitch();
		}
		if (screen != null) {
			screen.hide();
			screen.dispose();
			screen = null;
		}
		disposeBuffers();
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
	}
}
