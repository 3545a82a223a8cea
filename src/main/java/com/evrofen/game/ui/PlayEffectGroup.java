/*
 * Looks up the frame's named regions in the atlas once, at construction, and keeps the atlas so
 * other names can be found later. A name absent from the atlas leaves its field null.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the play atlas for the game screen's frame.
 */
public class PlayEffectGroup {
    public final TextureAtlas atlas;
    public final TextureRegion skyRegion;
    public final TextureRegion goldIcon;
    public final TextureRegion progressRegion;
    public final TextureRegion pauseRegion;

    public PlayEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
        skyRegion = at.findRegion("sky");
        goldIcon = at.findRegion("gold_big");
        progressRegion = at.findRegion("progress");
        pauseRegion = at.findRegion("pause");
    }

    /**
     * Looks up the name on each call; TextureAtlas returns null when no region has it.
     */
    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }
}
