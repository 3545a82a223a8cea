package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.view.WorldRenderer;

/**
 * Forwards a click on its actor to the renderer's rainbow handler, then hands the event on to the
 * press-feedback base class.
 */
public class RainbowClickListener extends PressFeedbackListener {
	final WorldRenderer renderer;

	public RainbowClickListener(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		renderer.onRainbowClicked();
		super.clicked(event, x, y);
	}
}
