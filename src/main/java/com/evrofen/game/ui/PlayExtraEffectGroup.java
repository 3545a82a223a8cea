/*
 * Resolves six named regions from the play atlas once, in the constructor, and keeps no reference
 * to the atlas itself. Any name the atlas lacks leaves its field null.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the play atlas for the shooter and the board edges.
 */
public class PlayExtraEffectGroup {
    public final TextureRegion arrowRegion;
    public final TextureRegion arrowBaseRegion;
    public final TextureRegion groundRegion;
    public final TextureRegion frontRegion;
    public final TextureRegion exchangeRegion;
    public final TextureRegion topRegion;

    public PlayExtraEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        arrowRegion = at.findRegion("arrow");
        arrowBaseRegion = at.findRegion("arrow_base");
        groundRegion = at.findRegion("ground");
        frontRegion = at.findRegion("front");
        exchangeRegion = at.findRegion("exchange");
        topRegion = at.findRegion("top");
    }
}
