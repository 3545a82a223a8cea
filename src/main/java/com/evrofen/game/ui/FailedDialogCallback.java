/*
 * Shows the failed dialog only when the preceding dialog reports false; a true result does
 * nothing.
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.view.WorldRenderer;

public class FailedDialogCallback implements ResultCallback {
	final WorldRenderer renderer;
	
	public FailedDialogCallback(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onResult(boolean result) {
		if (!result) {
			renderer.onShowFailedDialog();
		}
	}
}
