/*
 * Click handler that hides the dialog it was built with, then runs the base click handling; the
 * dialog must be non-null.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * 对话框隐藏事件。
 */
final class DialogHideListener extends PressFeedbackListener {

    final Dialog dialog;

    DialogHideListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        super.clicked(event, x, y);
    }
}
