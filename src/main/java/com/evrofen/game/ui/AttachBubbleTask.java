package com.evrofen.game.ui;

class AttachBubbleTask implements Runnable {
	final GameConfig owner;
	final Boss bubble;
	final BubbleKind kind;

	AttachBubbleTask(final GameConfig owner, Boss bubble, BubbleKind kind) {
		this.owner = owner;
		this.bubble = bubble;
		this.kind = kind;
	}

	@Override
	public void run() {
		// Gives the bubble the kind; no score, removal or release happens here.
		bubble.attachTo(kind);
	}
}
