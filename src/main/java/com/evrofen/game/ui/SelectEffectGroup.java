/*
 * Holds the level-select atlas and looks up a fixed set of its regions once, when it is built, so
 * screens read them as fields. findRegion covers any other name by asking the same atlas on each
 * call.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the level-select (map) atlas.
 */
public class SelectEffectGroup {
    public final TextureAtlas atlas;
    public final TextureRegion back;
    public final TextureRegion gift;
    public final TextureRegion giftLight;
    public final TextureRegion strength;
    public final TextureRegion topBar;
    public final TextureRegion barBg;
    public final TextureRegion goldIcon;
    public final TextureRegion goldFrameIcon;
    public final TextureRegion plusIcon;

    /**
     * Each field takes what the atlas's findRegion returns for its name, which in libGDX is null
     * when the atlas has no such region.
     */
    public SelectEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        this.atlas = at;
        back = at.findRegion("back");
        gift = at.findRegion("gift");
        giftLight = at.findRegion("gift_light");
        strength = at.findRegion("strength");
        topBar = at.findRegion("top_bar");
        barBg = at.findRegion("bar_bg");
        goldIcon = at.findRegion("icon_gold");
        goldFrameIcon = at.findRegion("gold_frame");
        plusIcon = at.findRegion("select_add");
    }

    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }
}
