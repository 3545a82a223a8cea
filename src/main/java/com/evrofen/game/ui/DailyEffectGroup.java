package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the daily task atlas and its number labels: "num_reward" holds 0-9 and "x",
 * "num_progress" 0-9 and "/".
 */
public class DailyEffectGroup {
    public final TextureAtlas atlas;

    public DailyEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
    }

    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }

    public NumberLabel createRewardLabel() {
        return new NumberLabel(atlas.findRegion("num_reward"), "", "x", -4, 0);
    }

    public NumberLabel createProgressLabel() {
        return new NumberLabel(atlas.findRegion("num_progress"), "", "/", -4, 0);
    }
}
