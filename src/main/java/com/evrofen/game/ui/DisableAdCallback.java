package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class DisableAdCallback implements ActionCallback {

    @Override
    public boolean act(float delta, Actor actor) {

        // Turns GuiTools.wingCloseEnabled on and returns false, unlike the other callbacks here.
        GuiTools.wingCloseEnabled = true;

        return false;
    }
}
