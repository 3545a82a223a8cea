/*
 * Runnable that, when run, gives the actor a 0.2 pulse-scale on both axes over the stored
 * duration, so the pulse starts where it sits in a sequence.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class DelayedScaleRunnable implements Runnable {
    
    final Actor actor;
    
    final float duration;
    
    public DelayedScaleRunnable(Actor actor, float duration) {
        this.actor = actor;
        this.duration = duration;
    }

    @Override
    public void run() {
        actor.addAction(EffectActions.pulseScale(0.2f, 0.2f, duration));
    }

}
