/*
 * Clears GuiTools.spinning on a false result so the wheel accepts taps again; a true result leaves
 * it set.
 */
package com.evrofen.game.ui;

class SpinResultCallback implements ResultCallback {
	private final LuckySpinListener outer;

	SpinResultCallback(LuckySpinListener luckySpinListener) {
		outer = luckySpinListener;
	}

	@Override
	public void onResult(boolean result) {
		if(!result){
			GuiTools.spinning = false;
		}
	}
}
