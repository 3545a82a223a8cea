package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.view.WorldRenderer;

/**
 * Shows the win dialog once the preceding dialog closes, ignoring its result.
 */
public class WinDialogCallback implements ResultCallback {
	final WorldRenderer renderer;
	
	public WinDialogCallback(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onResult(boolean result) {
		renderer.onShowWinDialog();
	}
}
