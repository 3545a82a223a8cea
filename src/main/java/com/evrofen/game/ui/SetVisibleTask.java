/*
 * Action callback that shows or hides the action's target actor, by the flag fixed at
 * construction, each time it runs, then returns true.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class SetVisibleTask
        implements ActionCallback
{
    final boolean visible;

    SetVisibleTask(boolean flag)
    {
        super();
        visible = flag;
    }

    @Override
    public boolean act(float delta, Actor target)
    {
        target.setVisible(visible);
        return true;
    }
}
