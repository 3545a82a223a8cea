/*
 * Removes the popup button from its parent, clears it and nulls the field; popupButton must be
 * non-null when this runs.
 */
package com.evrofen.game.ui;

class RemoveButtonTask implements Runnable {
	final MenuScreen menu;

    RemoveButtonTask(MenuScreen m) {
		menu = m;
	}

	@Override
	public void run() {
		menu.popupButton.remove();
		menu.popupButton.clear();
		menu.popupButton = null;
	}
}
