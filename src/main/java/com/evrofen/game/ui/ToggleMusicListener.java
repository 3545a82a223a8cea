package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class ToggleMusicListener extends PressFeedbackListener {

    final ImageButton button;
    final Image image;

    ToggleMusicListener(ImageButton button, Image image) {
        this.button = button;
        this.image = image;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Flip, save, then apply: SoundPlayer gets the on flag, and the off mark shows while the
        // channel is off.
        GameSettings.instance.musicOn = !GameSettings.instance.musicOn;
        MenuScreen.saveSettings();
        SoundPlayer.setMusicEnabled(GameSettings.instance.musicOn);

        GuiTools.setImageVisible(button, image, GameSettings.instance.musicOn);

        super.clicked(event, x, y);
    }
}
