package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The loaded music by file name, and the ad texts of the ads_energy atlas.
 */
public class UiEffectGroup {
    public final ObjectMap<String, Music> musics = new ObjectMap<String, Music>();
    private final TextureAtlas atlas;

    public UiEffectGroup(GameAssets ga, AssetManager am) {
        atlas = am.get("textureAtlas/ads_energy.pack", TextureAtlas.class);
        for (String name : AssetLoader.readLines(PathUtil.audioPath("music.txt"))) {
            if (am.isLoaded(PathUtil.audioPath(name), Music.class)) {
                musics.put(name, am.get(PathUtil.audioPath(name), Music.class));
            }
        }
    }

    public TextureRegion findRegion(String name) {
        return atlas.findRegion(name);
    }

    /** Drops the music references; the asset manager owns and disposes the music. */
    public void disposeEffects() {
        musics.clear();
    }
}
