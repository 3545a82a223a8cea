/*
 * Click listener that calls the renderer's onResumeClicked and then passes the click to the
 * PressFeedbackListener base.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class ResumeListener extends PressFeedbackListener {

    final WorldRenderer renderer;

    ResumeListener(WorldRenderer renderer) {

        this.renderer = renderer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        renderer.onResumeClicked();

        super.clicked(event, x, y);
    }
}
