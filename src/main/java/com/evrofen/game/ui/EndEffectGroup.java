/*
 * Wraps the level-end texture atlas. It looks up the empty and full star regions once at
 * construction and passes other lookups straight to the atlas.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the level-end atlas.
 */
public class EndEffectGroup {
    public final TextureAtlas atlas;
    public final TextureRegion starEmpty;
    public final TextureRegion starFull;

    public EndEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
        // findRegion returns null for a name the atlas lacks, so these fields are null if the
        // regions are missing.
        starEmpty = at.findRegion("star_empty");
        starFull = at.findRegion("star_full");
    }

    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }

    /** Index -1 is the region without an index. */
    public TextureRegion findRegion(String name, int index) {
        return atlas.findRegion(name, index);
    }
}
