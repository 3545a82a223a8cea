/*
 * Recycles animation actors through a shared libGDX pool. obtain takes one, sets its animation and
 * puts its origin at its centre, and release hands it back. The pool then calls reset, which
 * readies the actor for reuse.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * Pooled actor playing an animation, such as a coin flying to the gold counter.
 */
public class EffectActor extends AnimationActor implements Pool.Poolable {
	private static final Pool<EffectActor> pool = Pools.get(EffectActor.class);

	public static EffectActor obtain(Animation<TextureRegion> animation) {
		EffectActor actor = pool.obtain();
		actor.setAnimation(animation);
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		return actor;
	}

	public void release() {
		pool.free(this);
	}

	@Override
	public void reset() {
		clearActions();
		// Takes the actor off its parent, so a freed actor is no longer drawn or acted.
		remove();
		stateTime = 0;
		setScale(1);
		getColor().a = 1;
	}
}
