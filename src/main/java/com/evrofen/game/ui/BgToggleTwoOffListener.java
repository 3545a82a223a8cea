/*
 * Click handler for turning sound effects off. It acts only while sound is on: it swaps the images
 * on the voice on and off buttons, flips the sound setting to false, saves settings and tells the
 * sound player. A tap while sound is already off only runs the base click handling.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 音效状态点击事件
 */
final class BgToggleTwoOffListener extends PressFeedbackListener {
    final TextureRegion openRegion;
    final TextureRegion closeRegion;

    BgToggleTwoOffListener(TextureRegion openRegion,
            TextureRegion closeRegion) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The children bg_open_2 and bg_close_2 must exist and be Images, or the assignment or the
        // setDrawable call fails.
        if (GameSettings.instance.soundOn) {
            Image bg = GuiTools.voiceOnButton.findActor("bg_open_2");
            bg.setDrawable(new TextureRegionDrawable(openRegion));
            GuiTools.voiceOnButton.invalidate();
            bg = GuiTools.voiceOffButton.findActor("bg_close_2");
            bg.setDrawable(new TextureRegionDrawable(closeRegion));
            GuiTools.voiceOffButton.invalidate();

            // The flip comes before saveSettings, so the saved value and the SoundPlayer call both
            // reflect the new state.
            GameSettings.instance.soundOn = !GameSettings.instance.soundOn;
            MenuScreen.saveSettings();
            SoundPlayer.setSoundEnabled(GameSettings.instance.soundOn);
        }
        super.clicked(event, x, y);
    }
}
