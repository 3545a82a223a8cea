/*
 * Clears GameWorldController.paused only when the result is false; a true result leaves the game
 * paused.
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.view.WorldRenderer;

public class ResetFlagIfNotCancelled implements ResultCallback {
	final WorldRenderer renderer;
	
	public ResetFlagIfNotCancelled(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onResult(boolean result) {
		if (!result) {
			GameWorldController.paused = false;
		}
	}
}
