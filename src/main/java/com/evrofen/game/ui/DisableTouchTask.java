/*
 * Action callback that sets the static MapScreen.isTouchable flag to false each time it runs, then
 * returns true.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evrofen.game.bubble.screens.MapScreen;

final class DisableTouchTask
        implements ActionCallback
{
    @Override
    public boolean act(float delta, Actor target)
    {
        MapScreen.isTouchable = false;
        return true;
    }

    DisableTouchTask()
    {
        super();
    }
}
