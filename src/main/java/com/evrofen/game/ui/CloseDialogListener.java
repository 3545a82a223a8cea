/*
 * Close button handler for the login reward dialog; it hides the owner's dialog before the
 * inherited click handling runs.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class CloseDialogListener extends PressFeedbackListener {
    final LoadAwardManager owner;

    CloseDialogListener(LoadAwardManager owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.dialog.hide();
        super.clicked(event, x, y);
    }
}
