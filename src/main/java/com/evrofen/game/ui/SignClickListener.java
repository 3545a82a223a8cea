/*
 * While MapScreen.isTouchable is set, a click calls the map screen's sign handler, requests the
 * "statistics" ad, then runs the parent press feedback; other clicks are ignored.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.screens.MapScreen;

public class SignClickListener extends PressFeedbackListener {
	final MapScreen screen;

    public SignClickListener(MapScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (MapScreen.isTouchable) {
			screen.onSignClicked();
			BubbleGameMain.adInterface.showAd("statistics");
			super.clicked(event, x, y);
		}
	}
}
