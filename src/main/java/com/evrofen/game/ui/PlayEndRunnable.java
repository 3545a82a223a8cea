/*
 * Last step of the play animation: adds one buy_gift task progress for each checked tool among the
 * three tool buttons, asks the map screen to start play, and turns the tool, play and close
 * buttons that PlayClickListener disabled back on.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class PlayEndRunnable implements Runnable {
    final PlayClickListener owner;

    PlayEndRunnable(PlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ImageButton toolButton;
        for (int i = 1; i <= 3; ++i) {
            toolButton = (ImageButton)owner.toolButtons.get(i - 1);
            // E.g. two checked tools add progress twice.
            if (toolButton != null && toolButton.isChecked()) {
                TaskManager.getInstance().updateProgress("buy_gift", 1);
            }
        }
        owner.screen.onPlayClicked();
        for (int i = 1; i <= 3; ++i) {
            toolButton = (ImageButton)owner.toolButtons.get(i - 1);
            if (toolButton != null) {
                toolButton.setTouchable(Touchable.enabled);
            }
        }
        owner.playButton.setTouchable(Touchable.enabled);
        owner.closeButton.setTouchable(Touchable.enabled);
    }
}
