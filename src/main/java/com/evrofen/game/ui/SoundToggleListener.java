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
		// Flips and saves the mute flag before applying it to the player. The icon stays visible
		// while sound is muted.
		GameSettings.instance.soundMuted = !GameSettings.instance.soundMuted;
		MenuScreen.saveSettings();
		SoundPlayer.setSoundEnabled(!GameSettings.instance.soundMuted);
		GuiTools.setImageVisible(soundButton, soundIcon, GameSettings.instance.soundMuted);
		super.clicked(event, x, y);
	}
};
