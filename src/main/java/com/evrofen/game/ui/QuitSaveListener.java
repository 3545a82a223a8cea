/*
 * Click handler that hides its dialog, clears the UiState flag, hides the supply views and saves
 * player data, in that order, before the base click handling.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evrofen.game.bubble.game.model.PlayData;

/**
 * 保存数据,并关闭对话框。
 */
final class QuitSaveListener extends PressFeedbackListener {

    final Dialog dialog;

    QuitSaveListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        UiState.instance.setFlag(false);
        GuiTools.hideSupplyViews();
        PlayData.save();
        super.clicked(event, x, y);
    }
}
