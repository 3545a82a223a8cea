package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * Pooled actor playing an animation, such as a coin flying to the gold counter.
 */
public class EffectActor extends Actor implements Pool.Poolable {
	private static final Pool<EffectActor> pool = Pools.get(EffectActor.class);
	private Animation<TextureRegion> animation;
	private float stateTime;

	public static EffectActor obtain(Animation<TextureRegion> animation) {
		EffectActor actor = pool.obtain();
		actor.animation = animation;
		TextureRegion region = animation.getKeyFrame(0);
		actor.setSize(region.getRegionWidth(), region.getRegionHeight());
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		return actor;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		batch.setColor(1, 1, 1, 1);
	}

	public void release() {
		pool.free(this);
	}

	@Override
	public void reset() {
		clearActions();
		remove();
		stateTime = 0;
		setScale(1);
		getColor().a = 1;
	}
}
