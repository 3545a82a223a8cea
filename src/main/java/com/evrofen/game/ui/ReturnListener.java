/*
 * Click listener that hides the dialog, if one was given, and then asks the renderer to return.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class ReturnListener extends PressFeedbackListener {

    final WorldRenderer renderer;
    final Dialog dialog;

    ReturnListener(Dialog dialog, WorldRenderer renderer) {

        this.dialog = dialog;
        this.renderer = renderer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        // The dialog may be null. In that case only the renderer call and the base handling run.
        if (dialog != null)
            dialog.setVisible(false);

        renderer.onReturnClicked();

        super.clicked(event, x, y);
    }
}
