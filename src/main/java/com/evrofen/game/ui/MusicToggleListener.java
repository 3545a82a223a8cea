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
		// Toggles and saves music mute. It reads menu.musicButton, so buildButtonPanel must have
		// run first.
		GameSettings.instance.musicMuted = !GameSettings.instance.musicMuted;
		MenuScreen.saveSettings();
		SoundPlayer.setMusicEnabled(!GameSettings.instance.musicMuted);
		GuiTools.setImageVisible(menu.musicButton, musicIcon, GameSettings.instance.musicMuted);
		SoundPlayer.playSound("btn_click.mp3");
		super.clicked(event, x, y);
	}
};
