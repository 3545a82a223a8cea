package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.view.WorldRenderer;

/**
 * On a true result, records the mysterious reward as obtained for the current level; the win
 * dialog follows in either case.
 */
public class WinMysteriousCallback implements ResultCallback {
	final WorldRenderer renderer;

	public WinMysteriousCallback(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			PlayData.setGetMysterious(PlayData.getCurPlayLevel(), true);
		}
		renderer.onShowWinDialog();
	}
}
