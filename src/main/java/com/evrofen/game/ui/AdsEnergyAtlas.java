/*
 * Wraps the ads-energy texture atlas that GameAssets hands in, keeps a reference to that owner,
 * and forwards region lookups by name to the atlas.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class AdsEnergyAtlas implements Disposable {
    final GameAssets owner;
    public TextureAtlas atlas;

    public AdsEnergyAtlas(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.owner = ga;
        this.atlas = at;
    }

    /**
     * Returns whatever the atlas finds for the name, which is null when it holds no such region.
     */
    public TextureRegion findRegion(String key){
        return atlas.findRegion(key);
    }

    @Override
    public void dispose() {

    }
}
