/*
 * Click listener that hides the dialog and then passes the click to the base.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class DailyTaskCloseListener extends PressFeedbackListener {

    final Dialog dialog;

    DailyTaskCloseListener(Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        dialog.hide();

        super.clicked(event, x, y);
    }
}
