/*
 * Click handler for the menu's play group: opens the map screen, plays the click sound, then runs
 * ClickListener's own handling.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PlayButtonListener extends ClickListener {
	final MenuScreen menu;

    PlayButtonListener(MenuScreen m) {
		menu = m;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		menu.openMap();
		SoundPlayer.play("btn_click.mp3");
		super.clicked(event, x, y);
	}
}
