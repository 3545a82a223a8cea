/*
 * Detaches the given image from its parent when run, for use wherever a Runnable is expected, such
 * as Actions.run.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evrofen.game.bubble.game.view.WorldRenderer;

public class RemoveImageRunnable implements Runnable {
	final WorldRenderer renderer;
	final Image image;

	public RemoveImageRunnable(WorldRenderer renderer, Image image) {
		this.renderer = renderer;
		this.image = image;
	}

	@Override
	public void run() {
		this.image.remove();
	}
}
