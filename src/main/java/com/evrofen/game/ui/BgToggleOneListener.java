/*
 * Click handler for the music toggle. While music is on, it swaps the images on the music on and
 * off buttons, flips the setting to off, saves settings and passes the new state to the sound
 * player. Relayouts of both buttons and of the given dialog are requested after the image swaps.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 音效状态点击事件
 */
final class BgToggleOneListener extends PressFeedbackListener {
    /**
     * Region put on the music-on button's child image after a tap; closeRegion goes to the
     * music-off button's child.
     */
    final TextureRegion openRegion;
    final TextureRegion closeRegion;
    final Dialog dialog;

    BgToggleOneListener(TextureRegion openRegion,
            TextureRegion closeRegion, Dialog dialog) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Acts only while music is on, so a repeat tap after muting does nothing. The
        // children named "bg_open_1" and "bg_close_1" must exist and be Images.
        if (GameSettings.instance.musicOn) {
            Image bg = GuiTools.musicOnButton.findActor("bg_open_1");
            bg.setDrawable(new TextureRegionDrawable(openRegion));
            GuiTools.musicOnButton.invalidate();
            bg = GuiTools.musicOffButton.findActor("bg_close_1");
            bg.setDrawable(new TextureRegionDrawable(closeRegion));
            GuiTools.musicOffButton.invalidate();
            dialog.invalidate();
            // Flipping before saveSettings means the saved value and the setMusicEnabled call both
            // carry the new state, which here is false.
            GameSettings.instance.musicOn = !GameSettings.instance.musicOn;
            MenuScreen.saveSettings();
            SoundPlayer.setMusicEnabled(GameSettings.instance.musicOn);
        }
        super.clicked(event, x, y);
    }
}
