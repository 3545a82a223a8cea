/*
 * Click listener that starts a spin when none is running and the player has enough gold. It marks
 * GuiTools.spinning, starts the spin on the stage and subtracts the price for the current spin
 * count. Without enough gold, it shows a two-second notice in the dialog instead.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evrofen.game.bubble.game.model.PlayData;

final class SpinListener extends PressFeedbackListener {

    final Stage stage;
    final Dialog dialog;

    SpinListener(Stage stage, Dialog dialog) {
        this.stage = stage;
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // While spinning is true, clicks only reach the base handling, so another spin cannot
        // start until the flag is cleared.
        if (!GuiTools.spinning) {
            int times = PlayData.getSpinTimes();
            // The check uses >=, so gold exactly equal to the price is enough and leaves 0.
            if (PlayData.getTotalGold() >= GuiTools.getSpinPrice(times)) {
                GuiTools.spinning = true;
                GuiTools.spin(stage);
                PlayData.addTotalGold(GuiTools.getSpinPrice(times) * -1);
            } else {
                GuiTools.showDialogTimedText(dialog, "Lack of gold coins", 270.0f, 100.0f, 2.0f, Color.WHITE, 1.0f);
            }
        }
        super.clicked(event, x, y);
    }
}
