/*
 * Click handler for turning sound effects on, the counterpart of the off handler. It acts only
 * while sound is off: it swaps the voice button images, flips the sound setting to true, saves
 * settings and enables sound in the player. A tap while sound is already on changes nothing but
 * still runs the base click handling.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 音效状态点击事件
 */
final class BgToggleTwoOnListener extends PressFeedbackListener {
    final TextureRegion openRegion;
    final TextureRegion closeRegion;

    BgToggleTwoOnListener(TextureRegion openRegion,
            TextureRegion closeRegion) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Uses the same child names as the off handler, so both handlers update the same two Image
        // actors, each with its own regions.
        if (!GameSettings.instance.soundOn) {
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
