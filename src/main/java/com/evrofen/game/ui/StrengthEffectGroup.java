package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the strength (upgrade) atlas.
 */
public class StrengthEffectGroup {
    public final TextureAtlas atlas;

    public StrengthEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
    }

    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }

    /** Index -1 is the region without an index. */
    public TextureRegion findRegion(String name, int index) {
        return atlas.findRegion(name, index);
    }
}
