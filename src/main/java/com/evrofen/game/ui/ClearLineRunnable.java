/*
 * Runnable that takes the map screen's line button off its parent, clears its actions and
 * listeners, and sets the field to null.
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.screens.MapScreen;

public class ClearLineRunnable implements Runnable{
	
    final MapScreen screen;
    
    public ClearLineRunnable(MapScreen screen){
        this.screen = screen;
    }

    @Override
    public void run() {
	    screen.lineBtn.remove();
	    screen.lineBtn.clear();
	    screen.lineBtn = null;
        
    }

}
