package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Placeholder group GameAssets builds; it holds nothing yet.
 */
public class ExtraEffectGroup {
    public ExtraEffectGroup(GameAssets ga, AssetManager am) {
    }
}
