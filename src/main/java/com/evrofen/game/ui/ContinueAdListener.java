/*
 * Click listener that may show the "next" ad and then always tells the renderer to continue.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class ContinueAdListener extends PressFeedbackListener {

    final WorldRenderer renderer;

    ContinueAdListener(WorldRenderer renderer) {

        this.renderer = renderer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        // Math.random() is uniform in [0, 1), so values below 0.7 show the ad on about 7 clicks in
        // 10.
        if (Math.random() < 0.7)
            BubbleGameMain.adInterface.showAd("next");

        renderer.onContinueClicked();

        super.clicked(event, x, y);
    }
}
