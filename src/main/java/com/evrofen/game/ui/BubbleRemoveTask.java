/*
 * Runnable that removes the bubble from its parent and then releases it, in that order.
 */
package com.evrofen.game.ui;

class BubbleRemoveTask implements Runnable {
	final GameConfig owner;
	final Boss bubble;

	BubbleRemoveTask(final GameConfig owner, Boss bubble) {
		this.owner = owner;
		this.bubble = bubble;
	}

	@Override
	public void run() {
		bubble.remove();
		bubble.release();
	}
}
