/*
 * Click listener that asks the task to draw its reward. Once the task reports itself rewarded, the
 * listener turns the button into a fixed "got" marker: it disables touch, replaces the content
 * with a centred got image, fades the table to 0.8 alpha over 1 s and floats the reward text on
 * the stage root.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.evrofen.game.bubble.game.t.Task;

final class TaskRewardListener extends PressFeedbackListener {

    final Task task;
    final ImageButton button;
    final Image image;
    final Table table;
    final Stage stage;

    TaskRewardListener(Task task, ImageButton button, Image image, Table table, Stage stage) {

        this.task = task;
        this.button = button;
        this.image = image;
        this.table = table;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        task.drawReward();

        // If the task is still not rewarded after drawReward, the button is left as it was and can
        // be clicked again.
        if (task.isRewarded()) {

            button.setTouchable(Touchable.disabled);

            button.removeActor(image);
            // Group.clear also drops the button's listeners and actions, so this listener stops
            // receiving clicks.
            button.clear();

            Image gotImage = new Image(GameAssets.INSTANCE.dailyEffects.findRegion("got"));
            gotImage.setOrigin(Align.center);
            // x centres the image across the button. y = -height/2 puts the image's middle on the
            // bottom edge, so a 40 px tall image spans from -20 to 20.
            gotImage.setPosition(button.getWidth() / 2 - gotImage.getWidth() / 2, 0 - gotImage.getHeight() / 2);

            button.addActor(gotImage);

            table.invalidate();
            table.addAction(Actions.alpha(0.8f, 1.0f));

            GuiTools.showFloatingText(stage.getRoot(), task.reward_info, 270, 480, 0, 250, 2.0f);
        }

        super.clicked(event, x, y);
    }
}
