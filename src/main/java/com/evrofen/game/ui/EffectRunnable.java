/*
 * Runnable that spawns the energy.p particle effect on the map stage's root at the stored stage
 * point, where the heart's flight ends.
 */
package com.evrofen.game.ui;

class EffectRunnable implements Runnable {
    
    final PlayClickListener owner;
    
    final float x, y;

    EffectRunnable(PlayClickListener owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }
    
    @Override
    public void run() {
        ParticleEffects.spawn("energy.p", owner.screen.stage.getRoot(), x, y);
    }

}
