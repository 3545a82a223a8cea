/*
 * Runs partway through the rising "+1" animation to set the owner's label to current energy over
 * maximum, for example "3/5".
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.model.PlayData;

class ComboTextUpdateRunnable implements Runnable {
	final ComboTextRunnable owner;

	ComboTextUpdateRunnable(ComboTextRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.target.setValue(PlayData.getEnergy() + "/" + PlayData.getMaxEnergy());
	}
}
