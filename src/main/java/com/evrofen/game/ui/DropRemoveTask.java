/*
 * Runnable that removes the animated drop from its parent and then releases it.
 */
package com.evrofen.game.ui;

class DropRemoveTask implements Runnable {
	final GameConfig owner;
	final AnimatedImageTable drop;

	DropRemoveTask(final GameConfig owner, AnimatedImageTable drop ) {
		this.owner = owner;
		this.drop = drop;
	}

	@Override
	public void run() {
		drop.remove();
		drop.release();
	}
}
