/*
 * Runnable that, when run, shows the kind's collect score at the bubble's center through the
 * owner's showBallScore.
 */
package com.evrofen.game.ui;

class AddScoreTask implements Runnable {
	final GameConfig owner;
	final BubbleKind kind;
	final Boss bubble;

	AddScoreTask(final GameConfig owner, BubbleKind kind, Boss bubble) {
		this.owner = owner;
		this.kind = kind;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		owner.showBallScore(kind.getCollectScore(), bubble.getCenter());
	}
}
