/*
 * Click listener that hides the task dialog and then routes by task.go_to. It goes to the latest
 * level, the first gift dialog or the latest boss through MapScreen.me, or it builds and shows a
 * strength dialog on the stage.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evrofen.game.bubble.game.t.Task;
import com.evrofen.game.bubble.screens.MapScreen;

final class TaskGoToListener extends PressFeedbackListener {

    final Dialog dialog;
    final Task task;
    final Stage stage;

    TaskGoToListener(Dialog dialog, Task task, Stage stage) {

        this.dialog = dialog;
        this.task = task;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        dialog.hide();

        // Matching is by exact string, and go_to must be non-null. Any other value only hides the
        // dialog.
        if (task.go_to.equals("go_latest_level")) {

            // Each map route is skipped while MapScreen.me is null.
            if (MapScreen.me != null)
                MapScreen.me.goLatestLevel();
        } else if (task.go_to.equals("go_gift_0")) {

            if (MapScreen.me != null)
                MapScreen.me.onShowGiftDialog0();
        } else if (task.go_to.equals("go_latest_boss")) {

            if (MapScreen.me != null)
                MapScreen.me.goLatestBoss();
        } else if (task.go_to.equals("go_strength")) {

            // The strength route builds a new dialog on each click and does not need MapScreen.me.
            Dialog strengthDialog = GuiTools.createStrengthDialog(stage, null);
            strengthDialog.show(stage);
        }

        super.clicked(event, x, y);
    }
}
