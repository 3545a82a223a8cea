/*
 * Click listener that hides the dialog and then hands the click to the PressFeedbackListener base.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class CancelDialogListener extends PressFeedbackListener {

    final Dialog dialog;

    CancelDialogListener(Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        dialog.hide();

        super.clicked(event, x, y);
    }
}
