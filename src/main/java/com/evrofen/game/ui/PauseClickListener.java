/*
 * Calls the renderer's pause handler only while isPauseTouchable equals Touchable.enabled; the
 * base-class click handling runs in either case.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evrofen.game.bubble.game.view.WorldRenderer;

public class PauseClickListener extends PressFeedbackListener {
	final WorldRenderer renderer;

	public PauseClickListener(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if ((renderer.isPauseTouchable == Touchable.enabled)) {
			renderer.onPauseClicked();
		}
		super.clicked(event, x, y);
	}
}
