package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class MusicToggleListener extends PressFeedbackListener {
	final Image musicIcon;
	final MenuScreen menu;

    MusicToggleListener(MenuScreen m, Image icon) {
		menu = m;
		musicIcon = icon;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Toggles and saves the music switch. It reads menu.musicButton, so buildButtonPanel must have
		// run first.
		GameSettings.instance.musicOn = !GameSettings.instance.musicOn;
		MenuScreen.saveSettings();
		SoundPlayer.setMusicEnabled(GameSettings.instance.musicOn);
		GuiTools.setImageVisible(menu.musicButton, musicIcon, GameSettings.instance.musicOn);
		SoundPlayer.play("btn_click.mp3");
		super.clicked(event, x, y);
	}
};
