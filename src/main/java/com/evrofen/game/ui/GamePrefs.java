/*
 * Reads and writes two integers, "date" and "num", in the libGDX preferences store "preferences";
 * unset keys read as 0, and each setter flushes at once so the value persists immediately.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GamePrefs {

	public Preferences prefs;

	public GamePrefs() {
		prefs = Gdx.app.getPreferences("preferences");
	}

	public int getDate() {
		return prefs.getInteger("date", 0);
	}

	public void setDate(int date) {
		prefs.putInteger("date", date);
		prefs.flush();
	}

	public int getNum() {
		return prefs.getInteger("num", 0);
	}

	public void setNum(int num) {
		prefs.putInteger("num", num);
		prefs.flush();
	}

}
