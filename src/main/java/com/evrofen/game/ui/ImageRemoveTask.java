/*
 * Runnable that detaches the image from its parent; unlike the bubble tasks, it releases nothing.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

class ImageRemoveTask implements Runnable {
	final GameConfig owner;
	final Image image;

	ImageRemoveTask(final GameConfig owner, Image image) {
		this.owner = owner;
		this.image = image;
	}

	@Override
	public void run() {
		image.remove();
	}
}
