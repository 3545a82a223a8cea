/*
 * Shows the hit score of the bubble's ball at its center, then records a boss hit at the same
 * point through the owner.
 */
package com.evrofen.game.ui;

class ScoreUpdateTask implements Runnable {
	final GameConfig owner;
	final Boss bubble;

	ScoreUpdateTask(final GameConfig owner, Boss bubble) {
		this.owner = owner;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		owner.showBallScore(bubble.getBall().getHitScore(), bubble.getCenter());
		owner.addBossHit(bubble.getCenter());
	}
}
