/*
 * Holds the award atlas it is given and looks its regions up by name on each call; an unknown name
 * yields null.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the daily login award atlas.
 */
public class LoadAwardEffectGroup {
    public final TextureAtlas atlas;

    public LoadAwardEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
    }

    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }
}
