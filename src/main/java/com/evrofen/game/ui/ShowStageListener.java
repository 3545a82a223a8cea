package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Action callback that applies the spin prize for stageId on the stage through
 * GuiTools.applySpinPrize and returns true.
 */
final class ShowStageListener implements ActionCallback {

    final int stageId;
    final Stage stage;

    ShowStageListener(int stageId, Stage stage) {
        this.stageId = stageId;
        this.stage = stage;
    }

    @Override
    public boolean act(float delta, Actor actor) {

        GuiTools.applySpinPrize(stageId, stage);
        return true;
    }
}
