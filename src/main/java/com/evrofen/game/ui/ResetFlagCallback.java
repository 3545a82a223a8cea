/*
 * Clears the global GameWorldController.paused flag when the dialog returns, ignoring the result.
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.view.WorldRenderer;

public class ResetFlagCallback implements ResultCallback {
	final WorldRenderer renderer;
	
	public ResetFlagCallback(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onResult(boolean result) {
		GameWorldController.paused = false;
	}
}
