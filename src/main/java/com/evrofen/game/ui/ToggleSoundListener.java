package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class ToggleSoundListener extends PressFeedbackListener {

    final ImageButton button;
    final Image image;

    ToggleSoundListener(ImageButton button, Image image) {
        this.button = button;
        this.image = image;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Flip, save, then apply: SoundPlayer gets the inverse of the muted flag, while the button
        // image follows the muted state.
        GameSettings.INSTANCE.soundMuted = !GameSettings.INSTANCE.soundMuted;
        MenuScreen.saveSettings();
        SoundPlayer.setSoundEnabled(!GameSettings.INSTANCE.soundMuted);

        GuiTools.setImageVisible(button, image, GameSettings.INSTANCE.soundMuted);

        super.clicked(event, x, y);
    }
}
