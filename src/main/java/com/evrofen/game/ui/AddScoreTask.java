package com.evrofen.game.ui;

class AddScoreTask implements Runnable {
	final GameConfig owner;
	final BubbleKind cell;
	final Boss bubble;

	AddScoreTask(final GameConfig owner, BubbleKind cell, Boss bubble) {
		this.owner = owner;
		this.cell = cell;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		owner.showBallScore(cell.getCollectScore(), bubble.getCenter());
	}
}
