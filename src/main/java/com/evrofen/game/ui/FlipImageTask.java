/*
 * Runnable behind the "flip" action. When run, it flips in place the TextureRegion drawn by the
 * action's target, and does nothing unless that target is an Image with a TextureRegionDrawable.
 * TextureRegion.flip toggles, so running it twice restores the original orientation.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class FlipImageTask implements Runnable {
	final RunnableAction action;
	final boolean flipX;
	final boolean flipY;

	FlipImageTask(RunnableAction act, boolean x, boolean y) {
		action = act;
		flipX = x;
		flipY = y;
	}

	@Override
	public void run() {
		if (action.getTarget() == null || !(action.getTarget() instanceof Image))
			return;
		Drawable drawable = ((Image) action.getTarget()).getDrawable();
		if (drawable == null || !(drawable instanceof TextureRegionDrawable))
			return;
		TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
		region.flip(flipX, flipY);
}
}
