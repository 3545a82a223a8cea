/*
 * Click listener that hides the dialog and reports true to the callback.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class ConfirmDialogListener extends PressFeedbackListener {

    final Dialog dialog;
    final ResultCallback callback;

    ConfirmDialogListener(Dialog dialog, ResultCallback callback) {

        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        dialog.hide();
        // The callback must be non-null, because it is called without a check.
        callback.onResult(true);

        super.clicked(event, x, y);
    }
}
