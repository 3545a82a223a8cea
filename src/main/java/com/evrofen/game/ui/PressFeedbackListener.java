/*
 * A click listener that dims the pressed actor and plays a click sound. On touch down it saves a
 * copy of the actor's colour and sets alpha to 70 percent of the saved value, on touch up it puts
 * the saved colour back, and on a click it plays btn_click.mp3.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PressFeedbackListener extends ClickListener {
    Color savedColor = null;
    protected void tintPressed(InputEvent event) {
        Actor src = event.getListenerActor();

        // An alpha of 1 becomes 0.7, and 0.4 becomes 0.28.
        float alpha = (savedColor.a <= 0.5f ? savedColor.a * 0.7f
                : savedColor.a * 0.7f);
        src.setColor(savedColor.r, savedColor.g, savedColor.b, alpha);
    }



    protected void restoreColor(InputEvent event){
        Actor dst = event.getListenerActor();
        dst.setColor(savedColor);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundPlayer.play("btn_click.mp3");
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // A press the click listener turns down (a second finger, another mouse button) keeps the
        // colour saved by the press that is under way.
        if (!super.touchDown(event, x, y, pointer, button)) return false;
        // getColor returns the actor's own Color, which tintPressed changes in place, so only a
        // copy can restore it.
        savedColor = event.getListenerActor().getColor().cpy();
        tintPressed(event);

        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Restored before super.touchUp, because that call is where the click, and so the sound,
        // fires.
        restoreColor(event);
        super.touchUp(event, x, y, pointer, button);
    }
}
