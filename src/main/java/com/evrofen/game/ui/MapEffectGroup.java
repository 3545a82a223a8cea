package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Wrapper over the level map atlas (level buttons, stars, decorations). The atlas is loaded here
 * through the manager and unloaded by disposeEffects.
 */
public class MapEffectGroup {
	static final String ATLAS = "textureAtlas/map.pack";
	final GameAssets owner;
	final AssetManager manager;
	public TextureAtlas atlas;

	public MapEffectGroup(GameAssets ga, AssetManager am) {
		this.owner = ga;
		this.manager = am;
		am.load(ATLAS, TextureAtlas.class);
		am.finishLoadingAsset(ATLAS);
		atlas = am.get(ATLAS, TextureAtlas.class);
	}

	/**
	 * Returns null when no region has this name.
	 */
	public TextureRegion findRegion(String name) {
		return atlas.findRegion(name);
	}

	public void disposeEffects() {
		if (manager.isLoaded(ATLAS)) {
			manager.unload(ATLAS);
		}
	}
}
