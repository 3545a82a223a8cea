/*
 * Click listener that calls the renderer's onRestartClicked and then passes the click to the
 * PressFeedbackListener base.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class RestartListener extends PressFeedbackListener {

    final WorldRenderer renderer;

    RestartListener(WorldRenderer renderer) {

        this.renderer = renderer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        renderer.onRestartClicked();

        super.clicked(event, x, y);
    }
}
