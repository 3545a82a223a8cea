package com.evrofen.game.ui;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and forwards each one-second tick to tickEnergy.
 */
class EnergyTickTask extends TimerTask {
	final MenuScreen menu;

    EnergyTickTask(MenuScreen m) {
		menu = m;
	}

	@Override
	public void run() {
		menu.tickEnergy();
	}
}
