/*
 * Runnable that marks the map screen's control layer for a new layout pass; a null layer is
 * skipped, so running it after the layer is gone does nothing.
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.screens.MapScreen;

public class InvalidateControlRunnable implements Runnable{

    final MapScreen screen;
    
    public InvalidateControlRunnable(MapScreen screen){
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.controlLayer != null) {
            screen.controlLayer.invalidate();
        }
        
    }

}
