/*
 * Clears GameWorldController.paused when run, for use where a Runnable rather than a
 * ResultCallback is expected.
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.view.WorldRenderer;

public class ResetFlagRunnable implements Runnable {
	final WorldRenderer renderer;
	
	public ResetFlagRunnable(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void run() {
		GameWorldController.paused = false;
	}
}
