/*
 * Runnable that shakes the actor when run: it rotates by angle over duration, then back by the
 * same angle, so the actor ends at its starting rotation after twice the duration.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class RotateShakeRunnable implements Runnable {
    
    final Actor actor;
    
    final float angle;
    
    final float duration;
    
    public RotateShakeRunnable(Actor actor, float angle, float duration) {
        this.actor = actor;
        this.angle = angle;
        this.duration = duration;
    }

    @Override
    public void run() {
        actor.addAction(Actions.sequence(
                Actions.rotateBy(angle, duration),
                Actions.rotateBy(-angle, duration)));
    }

}
