/*
 * Click handler for level markers on the map; the listener actor's user object must be a
 * LevelInfo. touchDown accepts a press only for a level that has data in PlayData or in test mode,
 * and clicked then opens that level while the map accepts touches.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.screens.MapScreen;

public class LevelClickListener extends PressFeedbackListener {
    
    final MapScreen screen;

    public LevelClickListener(MapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked (InputEvent event, float x, float y) {
        Actor actor = event.getListenerActor();
        if (MapScreen.isTouchable) {
            final LevelInfo level = (LevelInfo) actor.getUserObject();
            screen.onLevelClicked(level.getLevel());
            super.clicked(event, x, y);
        }
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Actor actor = event.getListenerActor();
        final LevelInfo levelInfo = (LevelInfo) actor.getUserObject();
        if (PlayData.hasLevelData(levelInfo.getLevel()) || MapScreen.isTest) {
            // Returning false rejects the touch, so this listener gets none of its later events
            // and no click follows for a level without data.
            return super.touchDown(event, x, y, pointer, button);
        }
        return false;
    }

}
