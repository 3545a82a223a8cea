package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class SoundToggleListener extends PressFeedbackListener {
	final ImageButton soundButton;
	final Image soundIcon;
	final MenuScreen menu;

    SoundToggleListener(MenuScreen m, ImageButton button, Image icon) {
		menu = m;
		soundButton = button;
		soundIcon = icon;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Flips and saves the on flag before applying it to the player. The icon stays visible
		// while sound is muted.
		GameSettings.instance.soundOn = !GameSettings.instance.soundOn;
		MenuScreen.saveSettings();
		SoundPlayer.setSoundEnabled(GameSettings.instance.soundOn);
		GuiTools.setImageVisible(soundButton, soundIcon, GameSettings.instance.soundOn);
		super.clicked(event, x, y);
	}
};
