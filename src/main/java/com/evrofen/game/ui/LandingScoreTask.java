/*
 * Shows the kind's hit score at the bubble's center through the owner; a task built with silent
 * set does nothing when run.
 */
package com.evrofen.game.ui;

class LandingScoreTask implements Runnable {
	final GameConfig owner;
	final boolean silent;
	final BubbleKind kind;
	final Boss bubble;

	LandingScoreTask(final GameConfig owner, boolean silent, BubbleKind kind,
			Boss bubble) {
		this.owner = owner;
		this.silent = silent;
		this.kind = kind;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		if (!silent) {
			owner.showLandingScore(kind.getHitScore(), bubble.getCenter());
		}
	}
}
