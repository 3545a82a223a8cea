/*
 * Ends floatUpAndFade: detaches the text, then returns it to the shared pool.
 */
package com.evrofen.game.ui;

class FloatTextRecycleTask implements Runnable {
	final FloatingText text;

	FloatTextRecycleTask(FloatingText text) {
		this.text = text;
	}

	@Override
	public void run() {
		text.remove();
		text.recycle();
	}
}
