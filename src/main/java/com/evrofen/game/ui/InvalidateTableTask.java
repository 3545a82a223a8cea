/*
 * Asks the menu's button table to redo its layout, doing nothing when the table is null.
 */
package com.evrofen.game.ui;

class InvalidateTableTask implements Runnable {
	final MenuScreen menu;

    InvalidateTableTask(MenuScreen m) {
		menu = m;
	}

	@Override
	public void run() {
		if (menu.buttonTable != null) {
			menu.buttonTable.invalidate();
		}
	}
}
