package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A decoration on the level map: a map.pack region at a fixed map position.
 */
public class MapDecorate {
	private final String region;
	private final float x;
	private final float y;

	public MapDecorate(String region, float x, float y) {
		this.region = region;
		this.x = x;
		this.y = y;
	}

	/**
	 * A new actor on every call, since each map screen builds its own layer.
	 */
	public Actor getActor() {
		Image image = new Image(GameAssets.INSTANCE.mapEffects.findRegion(region));
		image.setPosition(x, y);
		return image;
	}
}
