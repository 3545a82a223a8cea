package com.evrofen.game.ui;

/**
 * Ends playShowAnimation by detaching the text and returning it to the pool.
 */
class TextRecycleOnFinish implements Runnable {
	final FloatingText text;

	TextRecycleOnFinish(FloatingText text) {
		this.text = text;
	}

	@Override
	public void run() {
		text.remove();
		text.recycle();
	}
}
