/*
 * Settings button handler: a click opens the screen's settings only while the map accepts touches,
 * followed by the inherited press feedback.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.screens.MapScreen;

public class SettingClickListener extends PressFeedbackListener {
	
	final MapScreen screen;

	public SettingClickListener(MapScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (MapScreen.isTouchable) {
			screen.onSettingClicked();
			super.clicked(event, x, y);
		}
	}
}
