/*
 * Shows the bubble's score at its center through the owner, then removes and releases the bubble.
 */
package com.evrofen.game.ui;

class BubblePopScoreTask implements Runnable {
	final GameConfig owner;
	final Boss bubble;

	BubblePopScoreTask(final GameConfig owner, Boss bubble) {
		this.owner = owner;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		int score = bubble.getScore();
		owner.showScore(score, bubble.getCenter());
		bubble.remove();
		bubble.release();
	}
}
