/*
 * Draws a libGDX Animation as a scene2d actor. act adds each frame delta to stateTime, and draw
 * takes the key frame for that time and draws it with the actor's position, size, origin, scale,
 * rotation and tint.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays a frame animation, sized to its first frame.
 */
public class AnimationActor extends Actor {
	private Animation<TextureRegion> animation;
	/**
	 * Seconds played; setAnimation does not reset it, so a new animation continues from the old
	 * time.
	 */
	float stateTime;

	AnimationActor() {
	}

	public AnimationActor(Animation<TextureRegion> animation) {
		setAnimation(animation);
	}

	void setAnimation(Animation<TextureRegion> animation) {
		this.animation = animation;
		TextureRegion first = animation.getKeyFrame(0);
		setSize(first.getRegionWidth(), first.getRegionHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(), getWidth(),
				getHeight(), getScaleX(), getScaleY(), getRotation());
		batch.setColor(Color.WHITE);
	}
}
