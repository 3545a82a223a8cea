/*
 * Spawns the "energy.p" particle effect on the front stage root at the position stored at
 * construction, offset by the image's origin as it reads when run() executes.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evrofen.game.bubble.game.view.WorldRenderer;

public class EnergyEffectRunnable implements Runnable {
	final WorldRenderer renderer;
	final float originX;
	final Image image;
	final float originY;

	public EnergyEffectRunnable(WorldRenderer renderer, float originX, Image image, float originY) {
		this.renderer = renderer;
		this.originX = originX;
		this.image = image;
		this.originY = originY;
	}

	@Override
	public void run() {
		ParticleEffects.spawn("energy.p", WorldRenderer.stageFront.getRoot(),
				originX + image.getOriginX(),
				originY + image.getOriginY());
	}
}
