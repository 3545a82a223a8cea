package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * Pooled bubble actor: a bubble on the board, the shot in flight, a dropped bubble falling in the
 * physics world, or, with the BOSS kind, the level's boss. Positions are in the 540×960 layout.
 */
public class Boss extends Actor implements Pool.Poolable {
	private static final Pool<Boss> pool = Pools.get(Boss.class);
	private BubbleKind ball;
	TextureRegion region;
	int row = -1, col = -1;
	int score;
	int requiredHits;
	Body body;

	static Boss obtain(BubbleKind ball) {
		Boss bubble = pool.obtain();
		bubble.attachTo(ball);
		return bubble;
	}

	static TextureRegion regionOf(BubbleKind ball) {
		if (ball.isColor()) {
			return GameAssets.INSTANCE.bubbleEffects.bubbleRegions.get(ball.getId());
		}
		return ball.regionName == null ? null : GameAssets.INSTANCE.bubbleEffects.findRegion(ball.regionName);
	}

	/**
	 * Gives the bubble its kind, picture and pop score.
	 */
	public void attachTo(BubbleKind ball) {
		this.ball = ball;
		region = regionOf(ball);
		score = ball.isColor() ? 10 : ball.getCollectScore();
	}

	public BubbleKind getBall() {
		return ball;
	}

	public void setGridPosition(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public int getScore() {
		return score;
	}

	public Vector2 getCenter() {
		return new Vector2(getX() + getWidth() / 2, getY() + getHeight() / 2);
	}

	public int getRequiredHits() {
		return requiredHits;
	}

	public void release() {
		pool.free(this);
	}

	@Override
	public void reset() {
		clearActions();
		remove();
		ball = null;
		region = null;
		row = col = -1;
		score = requiredHits = 0;
		body = null;
		setScale(1);
		setRotation(0);
		getColor().a = 1;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null)
			return;
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
		batch.setColor(1, 1, 1, 1);
	}
}
