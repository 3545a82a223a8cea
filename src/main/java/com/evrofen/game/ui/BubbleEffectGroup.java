/*
 * Indexes an already loaded bubble atlas once, at construction: a map of its regions by name, a
 * map of the five colour bubbles by id, and fields for the special bubbles. Nothing here disposes
 * the atlas, and the regions are valid only while the atlas is.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Regions of the bubble atlas: every region by name, the colour bubbles by colour id (region "ball", index id)
 * and the special bubbles.
 */
public class BubbleEffectGroup {
    public final TextureAtlas atlas;
    public final ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();
    public final IntMap<TextureRegion> bubbleRegions = new IntMap<TextureRegion>();
    public final TextureRegion ballRegion;
    public final TextureRegion bombBallRegion;
    public final TextureRegion berserkFrameRegion;
    public final TextureRegion rainbowRegion;
    public final TextureRegion metalRegion;
    public final TextureRegion bombRegion;
    public final TextureRegion mushroom0;
    public final TextureRegion mushroom1;
    public final TextureRegion mushroom2;
    public final TextureRegion mushroom3;
    public final TextureRegion mushroom4;

    public BubbleEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
        for (TextureAtlas.AtlasRegion region : at.getRegions()) {
            // An atlas can hold several regions under one name, one per index; only the first one
            // met is kept for each name.
            if (!regions.containsKey(region.name)) {
                regions.put(region.name, region);
            }
        }
        for (BubbleKind type : BubbleCatalog.COLOR_TYPES) {
            // findRegion(name, index) matches that index, so colour id 2 takes "ball" index 2; a
            // missing index stores null for that id.
            bubbleRegions.put(type.getId(), at.findRegion("ball", type.getId()));
        }
        // findRegion returns null for a name not in the atlas, so any of these fields may be null.
        ballRegion = at.findRegion("ball_b");
        bombBallRegion = at.findRegion("ball_bomb");
        berserkFrameRegion = at.findRegion("berserk_frame");
        rainbowRegion = at.findRegion("item_rainbow");
        metalRegion = at.findRegion("item_metal");
        bombRegion = at.findRegion("item_bomb");
        mushroom0 = at.findRegion("mushroom0");
        mushroom1 = at.findRegion("mushroom1");
        mushroom2 = at.findRegion("mushroom2");
        mushroom3 = at.findRegion("mushroom3");
        mushroom4 = at.findRegion("mushroom4");
    }

    public TextureRegion findRegion(String name) {
        // Searches the atlas on each call instead of using the maps above.
        return atlas.findRegion(name);
    }
}
