/*
 * Click listener that tears down GuiTools.levelDialog. It removes and empties the dialog, drops
 * the static reference, clears sparkGroup if one exists, reports false to the callback and
 * requests a garbage collection.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class ClearSceneListener extends PressFeedbackListener {
    final int target;
    final ResultCallback callback;

    ClearSceneListener(int target, ResultCallback callback) {

        this.target = target;
        this.callback = callback;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        // Target 8 is ignored while GuiTools.wingCloseEnabled is false.
        if (target == 8) {
            if (!GuiTools.wingCloseEnabled) return;
        }

        // GuiTools.levelDialog must be non-null here, and this click sets it to null.
        GuiTools.levelDialog.remove();
        GuiTools.levelDialog.clear();
        GuiTools.levelDialog = null;

        if (GuiTools.sparkGroup != null) {

            GuiTools.sparkGroup.clear();
        }

        if (callback != null) {

            // With ResetStateCallback, this false result sets GuiTools.pendingPrize to -1.
            callback.onResult(false);
        }

        System.gc();

        super.clicked(event, x, y);
    }
}
