/*
 * Callback run inside a map action: it prepares the next level's data for the index, re-enables
 * map touches, returns the map to NORMAL, restarts the current-level flag animation, adds the
 * level's particles and returns true.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evrofen.game.bubble.screens.MapScreen;

public class LevelUnlockAction implements ActionCallback {
    
    final MapScreen screen;
    
    final int levelIndex;
    
    final LevelInfo level;

    public LevelUnlockAction(MapScreen screen, int levelIndex, LevelInfo level) {
        this.screen = screen;
        this.levelIndex = levelIndex;
        this.level = level;
    }

    @Override
    public boolean act(float delta, Actor actor) {
        screen.newNextLevelData(levelIndex);
        // MapScreen.isTouchable is static, so this turns input back on for every click listener
        // gated on it.
        screen.isTouchable = true;
        screen.mapState = ResultType.NORMAL;
        screen.imgCurLevel.clearActions();
        screen.imgCurLevel.addAction(screen.createFlagUpDownAction());
        screen.addParticleStage(level);
        // Level 2 is not opened automatically; any other level goes straight on to onLevelClicked.
        if(level.getLevel() != 2){
            screen.onLevelClicked(level.getLevel());
        }
        
        return true;
    }

}
