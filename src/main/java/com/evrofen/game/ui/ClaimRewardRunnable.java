/*
 * Last action of today's reward button: it removes the button, flags the day as claimed, stamps
 * the claimed image, records the claim date, saves and refreshes the map's sign marker.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.screens.MapScreen;

class ClaimRewardRunnable implements Runnable {
    final LoadAwardManager owner;
    final ImageButton button;
    final int index;

    ClaimRewardRunnable(LoadAwardManager owner, ImageButton button, int index) {
        this.owner = owner;
        this.button = button;
        this.index = index;
    }

    @Override
    public void run() {
        button.remove();
        button.clear();
        PlayData.setLoadAward(index);
        owner.addPointImage();
        owner.markLoginAwardClaimed();
        // Saving after markLoginAwardClaimed stores the claim date along with the day flag.
        PlayData.save();
        MapScreen.me.updateSignRed();
    }
}
