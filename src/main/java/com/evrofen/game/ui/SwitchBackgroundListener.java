/*
 * Click listener that acts only while music is off. It swaps the drawables of the named images
 * inside the music on and off buttons to the given regions, turns music on, saves the settings and
 * enables music in SoundPlayer.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class SwitchBackgroundListener extends PressFeedbackListener {

    final TextureRegion openRegion;
    final TextureRegion closeRegion;

    SwitchBackgroundListener(TextureRegion openRegion, TextureRegion closeRegion) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Acts only while music is off; the click then turns music on, so a second click changes
        // nothing.
        if (!GameSettings.instance.musicOn)
        {
            // findActor searches by actor name, so both buttons must hold an Image with these
            // names or the cast or the next call fails.
            Image openImage = (Image) GuiTools.musicOnButton.findActor("bg_open_1");
            openImage.setDrawable(new TextureRegionDrawable(openRegion));
            // invalidate asks for a new layout pass now that the button's image has changed.
            GuiTools.musicOnButton.invalidate();

            Image closeImage = (Image) GuiTools.musicOffButton.findActor("bg_close_1");
            closeImage.setDrawable(new TextureRegionDrawable(closeRegion));
            GuiTools.musicOffButton.invalidate();

            // This branch runs only while musicOn is false, so the negation here always sets it to
            // true.
            GameSettings.instance.musicOn = !GameSettings.instance.musicOn;
            MenuScreen.saveSettings();

            SoundPlayer.setMusicEnabled(GameSettings.instance.musicOn);
        }

        super.clicked(event, x, y);
    }
}
