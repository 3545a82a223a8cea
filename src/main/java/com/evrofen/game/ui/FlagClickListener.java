/*
 * Click listener that sets element 0 of the given boolean array to true and never resets it, so
 * any holder of the same array sees that a click happened.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class FlagClickListener extends ClickListener {

    final boolean[] flags;

    FlagClickListener(boolean[] flags) {

        this.flags = flags;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        flags[0] = true;

        super.clicked(event, x, y);
    }
}
