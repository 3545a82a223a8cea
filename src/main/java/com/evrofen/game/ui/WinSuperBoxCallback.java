package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.view.WorldRenderer;

/**
 * On a true result, records the super box as obtained for the current level; the win dialog is
 * shown in either case.
 */
public class WinSuperBoxCallback implements ResultCallback {
	final WorldRenderer renderer;

	public WinSuperBoxCallback(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			PlayData.setGetSuperBox(PlayData.getCurPlayLevel(), true);
		}
		renderer.onShowWinDialog();
	}
}
