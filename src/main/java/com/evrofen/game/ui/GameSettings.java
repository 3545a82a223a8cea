package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's audio switches, kept in the "settings" preferences. Both default to on.
 */
public class GameSettings {
	public static final GameSettings instance = new GameSettings();

	public boolean musicOn = true;
	public boolean soundOn = true;

	private GameSettings() {
	}

	public void load() {
		Preferences prefs = Gdx.app.getPreferences("settings");
		musicOn = prefs.getBoolean("music", true);
		soundOn = prefs.getBoolean("sound", true);
	}

	public void save() {
		Preferences prefs = Gdx.app.getPreferences("settings");
		prefs.putBoolean("music", musicOn);
		prefs.putBoolean("sound", soundOn);
		prefs.flush();
	}

	/** Loads the switches and hands them to the sound player. */
	public void init() {
		load();
		SoundPlayer.setMusicEnabled(musicOn);
		SoundPlayer.setSoundEnabled(soundOn);
	}
}
