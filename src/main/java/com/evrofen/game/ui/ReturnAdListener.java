/*
 * Click listener that may show the "menu" ad and then always tells the renderer to return.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class ReturnAdListener extends PressFeedbackListener {

    final WorldRenderer renderer;

    ReturnAdListener(WorldRenderer renderer) {

        this.renderer = renderer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        // Math.random() is uniform in [0, 1), so about 7 clicks in 10 show the ad.
        if (Math.random() < 0.7)
            BubbleGameMain.adInterface.showAd("menu");

        renderer.onReturnClicked();

        super.clicked(event, x, y);
    }
}
