/*
 * Holds the boss texture atlas together with the GameAssets that made it, and looks up regions by
 * name in that atlas; it builds no animations.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BossAtlas {
    final GameAssets owner;
    public final TextureAtlas atlas;
    public BossAtlas(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.owner = ga;
        this.atlas = at;
    }

    public TextureRegion findRegion(String key){
        return atlas.findRegion(key);
    }
}
