package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and posts each one-second tick to tickEnergy on the render thread.
 */
class EnergyTickTask extends TimerTask {
	final MenuScreen menu;

    EnergyTickTask(MenuScreen m) {
		menu = m;
	}

	@Override
	public void run() {
		Gdx.app.postRunnable(menu::tickEnergy);
	}
}
