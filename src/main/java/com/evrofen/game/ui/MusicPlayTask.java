/*
 * Runnable behind the "music" action. It looks the music up by path and, if found, sets looping,
 * then pauses it if pause is set and it is playing, otherwise starts it.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.audio.Music;

final class MusicPlayTask implements Runnable {
	final String path;
	final boolean looping;
	final boolean pause;
	MusicPlayTask(String path, boolean looping, boolean pause) {
		this.path = path;
		this.looping = looping;
		this.pause = pause;
	}
	@Override
	public void run() {
		Music music = AssetLoader.getMusic(path);
		
		if (music != null) {
			music.setLooping(looping);
			if (pause && music.isPlaying())
				music.pause();
			else
				music.play();
		}
	}
}
