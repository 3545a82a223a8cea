package com.evrofen.game.ui;

class AttachBubbleTask implements Runnable {
	final GameConfig owner;
	final Boss bubble;
	final BubbleKind cell;

	AttachBubbleTask(final GameConfig owner, Boss bubble, BubbleKind cell) {
		this.owner = owner;
		this.bubble = bubble;
		this.cell = cell;
	}

	@Override
	public void run() {
		// Attaches the bubble to the cell; no score, removal or release happens here.
		bubble.attachTo(cell);
	}
}
