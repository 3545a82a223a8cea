/*
 * Shows the reborn dialog whenever the preceding dialog closes, whatever result it reports.
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.view.WorldRenderer;

public class RebornDialogCallback implements ResultCallback {
	final WorldRenderer renderer;
	
	public RebornDialogCallback(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onResult(boolean result) {
		renderer.onShowRebornDialog();
	}
}
