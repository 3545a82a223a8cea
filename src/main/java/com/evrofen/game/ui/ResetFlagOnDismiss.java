/*
 * Clears GameWorldController.paused for any dialog result; the result value plays no part.
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.view.WorldRenderer;

public class ResetFlagOnDismiss implements ResultCallback {
	final WorldRenderer renderer;
	
	public ResetFlagOnDismiss(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onResult(boolean result) {
		GameWorldController.paused = false;
	}
}
