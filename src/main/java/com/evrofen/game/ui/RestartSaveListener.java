/*
 * Click listener that saves PlayData and then asks the renderer to restart.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class RestartSaveListener extends PressFeedbackListener {

    final WorldRenderer renderer;

    RestartSaveListener(WorldRenderer renderer) {

        this.renderer = renderer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        // Saving happens before onRestartClicked, so the stored data is the state from before the
        // restart handling.
        PlayData.save();

        renderer.onRestartClicked();

        super.clicked(event, x, y);
    }
}
