/*
 * Wraps the supply atlas and passes each region lookup by name straight to it, with nothing looked
 * up ahead of time.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the supply (gift) atlas.
 */
public class SupplyEffectGroup {
    public final TextureAtlas atlas;

    public SupplyEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
    }

    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }
}
