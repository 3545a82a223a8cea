package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Action callback that hands kind, position and actors to GuiTools.setupWingCard and returns true.
 */
final class ShowActorsCallback implements ActionCallback {

    final int kind;
    final Actor[] actors;
    final float x;
    final float y;

    ShowActorsCallback(int kind, Actor[] actors, float x, float y) {
        this.kind = kind;
        this.actors = actors;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean act(float delta, Actor actor) {

        // The array must have been created as an ActionSequencer[]. An Actor[] holding
        // ActionSequencer elements still fails this cast with ClassCastException.
        GuiTools.setupWingCard(kind, (ActionSequencer[]) actors, x, y);

        return true;
    }
}
