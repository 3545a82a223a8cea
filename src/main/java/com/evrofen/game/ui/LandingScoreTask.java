package com.evrofen.game.ui;

class LandingScoreTask implements Runnable {
	final GameConfig owner;
	final boolean silent;
	final BubbleKind cell;
	final Boss bubble;

	LandingScoreTask(final GameConfig owner, boolean silent, BubbleKind cell,
			Boss bubble) {
		this.owner = owner;
		this.silent = silent;
		this.cell = cell;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		// Shows the landing score only when not silent; otherwise it does nothing.
		if (!silent) {
			owner.showLandingScore(cell.getHitScore(), bubble.getCenter());
		}
	}
}
