/*
 * Click handler that sets the sound-voice flag. It then either buys the upgrade at stageIndex when
 * that upgrade is not sold out, or shows result dialog stageIndex+12 on the UiState stage when it
 * is.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * 开启关卡
 */
final class StageOpenListener extends PressFeedbackListener {

    final int stageIndex;
    final Stage stage;

    StageOpenListener(int stageIndex, Stage stage) {
        this.stageIndex = stageIndex;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GuiTools.soundVoiceOn=true;
        if (!GuiTools.isSoldOut(stageIndex)) {
            GuiTools.buyUpgrade(stage, stageIndex, GuiTools.isSoldOut(stageIndex));
        }
        else if(GuiTools.isSoldOut(stageIndex)){
            // For stageIndex 2, this opens dialog 14.
            GuiTools.createLevelResultDialog(UiState.instance.getStage(), stageIndex+12,null).show(UiState.instance.getStage());
        }
        super.clicked(event, x, y);
    }
}
