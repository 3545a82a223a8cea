package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A step ActionFactory runs as a scene2d Action: called with the frame delta and the action's
 * target each frame until it returns true.
 */
public interface ActionCallback {
	boolean act(float delta, Actor target);
}
