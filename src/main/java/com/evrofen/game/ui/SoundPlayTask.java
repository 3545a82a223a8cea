/*
 * Runnable behind the "sound" action; it plays the named sound through SoundPlayer.
 */
package com.evrofen.game.ui;

final class SoundPlayTask implements Runnable {
	final String soundFile;

    SoundPlayTask(String soundFile) {
		this.soundFile = soundFile;
	}

	@Override
	public void run() {
		SoundPlayer.play(soundFile);
	}
}
