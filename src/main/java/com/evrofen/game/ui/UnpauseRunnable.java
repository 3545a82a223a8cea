package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.view.WorldRenderer;

public class UnpauseRunnable implements Runnable {
	final WorldRenderer renderer;
	
	public UnpauseRunnable(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void run() {
		// Runnable form that unpauses, usable as an action step.
		GameWorldController.paused = false;
	}
}
