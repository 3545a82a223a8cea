/*
 * Action callback that removes the actor given at construction from its parent when run; that
 * actor need not be the action's target. Returns true.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class RemoveActorTask
        implements ActionCallback
{
    final Actor actor;

    RemoveActorTask(Actor actor)
    {
        super();
        this.actor = actor;
    }

    @Override
    public boolean act(float delta, Actor target)
    {
        actor.remove();
        return true;
    }
}
