/*
 * Action callback that ends a preview day's reward button: it detaches the button and clears its
 * actions, listeners and children.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class RemoveButtonRunnable implements Runnable {
    final LoadAwardManager owner;
    final ImageButton button;

    RemoveButtonRunnable(LoadAwardManager owner, ImageButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void run() {
        button.remove();
        button.clear();
    }
}
