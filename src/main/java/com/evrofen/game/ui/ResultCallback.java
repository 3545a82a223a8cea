/*
 * Single-method callback taking a boolean outcome, used by PayClickListener and
 * SpinResultCallback.
 */
package com.evrofen.game.ui;

public interface ResultCallback {
	
	void onResult(boolean result);
}
