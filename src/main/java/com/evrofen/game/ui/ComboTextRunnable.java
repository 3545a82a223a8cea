/*
 * Spawns a "+1" image on the front stage that rises 100 units over 1.2 s, then writes the current
 * energy as "energy/max" into the target label, fades out over 0.3 s and removes itself.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.evrofen.game.bubble.game.view.WorldRenderer;

public class ComboTextRunnable implements Runnable {
	final WorldRenderer renderer;
	final NumberLabel target;

	public ComboTextRunnable(WorldRenderer renderer, NumberLabel target) {
		this.renderer = renderer;
		this.target = target;
	}

	@Override
	public void run() {
		Image img = new Image(GameAssets.INSTANCE.commonEffects.getDrawable("+1"));
		img.setOrigin(Align.center);
		// Subtracting originY places the image's vertical centre at y 811.
		img.setPosition(28f, 811f - img.getOriginY());
		img.addAction(Actions.sequence(
				Actions.moveBy(0f, 100f, 1.2f),
				Actions.run(new ComboTextUpdateRunnable(this)),
				Actions.fadeOut(0.3f),
				Actions.removeActor()
				));
		WorldRenderer.stageFront.addActor(img);
	}
}
