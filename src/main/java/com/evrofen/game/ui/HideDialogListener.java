/*
 * Click listener that hides the dialog and then calls SoundPlayer.onDialogHidden before the base
 * press handling.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class HideDialogListener extends PressFeedbackListener {

    final Dialog dialog;

    HideDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        SoundPlayer.onDialogHidden();
        super.clicked(event, x, y);
    }
}
