/*
 * Only while MapScreen.isTouchable is set does a click reach the map screen's daily-task handler
 * and the parent press feedback; other clicks do nothing.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.screens.MapScreen;

public class DailyTaskClickListener extends PressFeedbackListener {
	final MapScreen screen;

    public DailyTaskClickListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (MapScreen.isTouchable) {
			this.screen.onDailyTaskClicked();
			super.clicked(event, x, y);
		}
	}
}
