/*
 * Looks the menu's regions up once in the given atlas and keeps them as fields for the menu code.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Regions of the menu atlas.
 */
public class MenuEffectGroup {
    public final TextureRegion sign;
    public final TextureRegion play;
    public final TextureRegion disabledIcon;
    public final TextureRegion soundButton;
    public final TextureRegion musicButton;
    public final TextureRegion musicIcon;
    public final TextureRegion soundIcon;
    public final TextureRegion offMark;

    public MenuEffectGroup(GameAssets ga, AssetManager am, TextureAtlas at) {
        sign = at.findRegion("sign");
        play = at.findRegion("play");
        // disabledIcon and offMark are looked up by the same name, "off".
        disabledIcon = at.findRegion("off");
        soundButton = at.findRegion("sound");
        musicButton = at.findRegion("music");
        // musicIcon and soundIcon are looked up by the same names as musicButton and soundButton.
        musicIcon = at.findRegion("music");
        soundIcon = at.findRegion("sound");
        offMark = at.findRegion("off");
    }
}
