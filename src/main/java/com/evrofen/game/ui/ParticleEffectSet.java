package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Handle GameAssets keeps for the particle atlas; effects themselves are served by ParticleEffects.
 */
public class ParticleEffectSet {
    public final TextureAtlas atlas;

    public ParticleEffectSet(GameAssets ga, AssetManager am, TextureAtlas at) {
        atlas = at;
    }
}
