/*
 * Action callback that passes its kind, x, y and sequencer to GuiTools.resetWingCard on every act
 * and returns true.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class SequenceCallback implements ActionCallback {

    final int kind;
    final float x;
    final float y;
    final ActionSequencer sequencer;

    SequenceCallback(int kind, float x, float y, ActionSequencer sequencer) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.sequencer = sequencer;
    }

    @Override
    public boolean act(float delta, Actor actor) {

        GuiTools.resetWingCard(kind, x, y, sequencer);

        return true;
    }
}
