/*
 * Runnable that takes one energy from PlayData, flags the energy as changed there, and refreshes
 * the map's gold and energy display.
 */
package com.evrofen.game.ui;

import com.evrofen.game.bubble.game.model.PlayData;

class EnergyConsumeRunnable implements Runnable {
    
    final PlayClickListener owner;

    EnergyConsumeRunnable(PlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlayData.addEnergy(-1);
        PlayData.setEnergyChanged(true);
        owner.screen.refreshGoldEnergy();
    }
}
