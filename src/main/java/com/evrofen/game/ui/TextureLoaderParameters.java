package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.files.FileHandle;

/**
 * Loader options; when both are set, atlasPath is used over imagesDir.
 */
public class TextureLoaderParameters extends AssetLoaderParameters<EffectGroup> {
    public FileHandle imagesDir;
    public String atlasPath;
    public String atlasPrefix;
}
