/*
 * Click listener that calls the renderer's onReturnClicked and then passes the click to the
 * PressFeedbackListener base.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class ReturnButtonListener extends PressFeedbackListener {

    final WorldRenderer renderer;

    ReturnButtonListener(WorldRenderer renderer) {

        this.renderer = renderer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        renderer.onReturnClicked();

        super.clicked(event, x, y);
    }
}
