package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;

/**
 * Play modes of the atlas animations: effects run once and hold their last frame, cycles loop.
 */
public class AnimationModes {
	public static final Animation.PlayMode EFFECT_MODE = Animation.PlayMode.NORMAL;
	public static final Animation.PlayMode CYCLE_MODE = Animation.PlayMode.LOOP;
}
