/*
 * Asset loader that builds a ParticleEffectGroup from an effect file. It takes textures from an
 * atlas already in the AssetManager, from a given images folder, or from the effect file's own
 * folder. The manager calls load, which forwards to loadAtlasAsset with the parameters cast to
 * TextureLoaderParameters.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class TextureAtlasLoader extends EffectGroupLoader {
    public TextureAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public EffectGroup loadAtlasAsset(AssetManager assetManager, String fileName, FileHandle file, TextureLoaderParameters parameter) {

        // Source order: the loaded atlas at atlasPath, then images in imagesDir, else images
        // beside the effect file.
        EffectGroup effectGroup = new ParticleEffectGroup();

        if (parameter != null && parameter.atlasPath != null) {
            // The atlas named by atlasPath must already be loaded, because AssetManager.get throws
            // if it is not.
            effectGroup.loadEffectsWithAtlas(file, assetManager.get(parameter.atlasPath, TextureAtlas.class));
        } else if (parameter != null && parameter.imagesDir != null) {
            effectGroup.loadEffectsWithTextures(file, parameter.imagesDir);
        } else {
            // Without parameters, or with neither field set, textures are looked up next to the
            // effect file.
            effectGroup.loadEffectsWithTextures(file, file.parent());
        }

        return effectGroup;
    }

    @Override
    public Object load(AssetManager am, String fileName, FileHandle file, AssetLoaderParameters parameter) {
        // Parameters of any other type fail this cast, while null passes through and selects the
        // fallback folder.
        return loadAtlasAsset(am, fileName, file, (TextureLoaderParameters) parameter);
    }
}
