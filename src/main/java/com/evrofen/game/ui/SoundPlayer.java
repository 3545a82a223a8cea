package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the sounds and music listed in the audio folder, by file name, honouring the player's
 * switches. The switches may be set before any audio is loaded.
 */
public class SoundPlayer {
	private static boolean musicEnabled = true;
	private static boolean soundEnabled = true;
	private static Music music;

	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
		if (music != null) {
			if (enabled) {
				music.play();
			} else {
				music.pause();
			}
		}
	}

	public static void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	/** Plays a sound effect once; does nothing when sound is off or the sound is not loaded. */
	public static void play(String name) {
		AssetManager manager = AssetLoader.getManager();
		String path = PathUtil.audioPath(name);
		if (soundEnabled && manager != null && manager.isLoaded(path, Sound.class)) {
			manager.get(path, Sound.class).play();
		}
	}

	/** Makes the named music the current one, looping; it plays while music is on. */
	public static void playMusic(String name) {
		Music next = AssetLoader.getMusic(name);
		if (next == null) {
			return;
		}
		if (music != null && music != next) {
			music.stop();
		}
		music = next;
		music.setLooping(true);
		if (musicEnabled) {
			music.play();
		}
	}

	public static boolean isPlaying(Music m) {
		return m != null && m.isPlaying();
	}

	/** Keeps the current music going while music is on. */
	public static void update(float delta) {
		if (music != null && musicEnabled && !music.isPlaying()) {
			music.play();
		}
	}

	/** A dialog has closed: the music carries on if it is on. */
	public static void onDialogHidden() {
		update(0);
	}

	public static void release() {
		if (music != null) {
			music.stop();
			music = null;
		}
	}
}
