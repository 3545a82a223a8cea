/*
 * Lets a libGDX AssetManager build EffectGroup assets synchronously on the rendering thread.
 * getDependencies asks for the TextureAtlas named in the parameters, if there is one. load then
 * builds the group from that atlas, from an images directory or from the effect file's own folder.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Synchronous loader for {@link EffectGroup} assets, optionally depending on a {@link TextureAtlas}.
 */
public class EffectGroupLoader extends SynchronousAssetLoader {

	public EffectGroupLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	/**
	 * Returns null when no atlas path is given, which AssetManager treats as no dependencies.
	 * Otherwise it returns a single TextureAtlas descriptor, so the atlas is loaded before load
	 * runs.
	 */
	public Array<AssetDescriptor> collectAtlasDependencies (String fileName, FileHandle file, TextureLoaderParameters param) {
		Array<AssetDescriptor> dependencies = null;

		if (param != null && param.atlasPath != null) {
			dependencies = new Array<AssetDescriptor>();

			dependencies.add(new AssetDescriptor(param.atlasPath, TextureAtlas.class));
		}

		return dependencies;
	}

	/**
	 * With an atlas path, regions come from the already loaded atlas under atlasPrefix. With
	 * imagesDir, textures come from that location. Otherwise they come from the effect file's own
	 * directory.
	 */
	public EffectGroup loadAtlasAsset (AssetManager assetManager, String fileName, FileHandle file, TextureLoaderParameters param) {
		EffectGroup effectGroup = new EffectGroup();

		if (param != null && param.atlasPath != null) {
			// The atlas can be fetched here because getDependencies listed it and AssetManager
			// loaded it first.
			effectGroup.loadEffectsWithAtlasPrefix(file, assetManager.get(param.atlasPath, TextureAtlas.class), param.atlasPrefix);
		} else if (param != null && param.imagesDir != null) {
			effectGroup.loadEffectsWithTextures(file, param.imagesDir);
		} else {
			effectGroup.loadEffectsWithTextures(file, file.parent());
		}

		return effectGroup;
	}

	@Override
	public Array getDependencies (String fileName, FileHandle file,
		AssetLoaderParameters parameter) {
		// The parameter must be a TextureLoaderParameters or null; any other type fails the cast,
		// here and in load.
		return collectAtlasDependencies(fileName, file, (TextureLoaderParameters)parameter);
	}

	@Override
	public Object load (AssetManager assetManager, String fileName, FileHandle file,
		AssetLoaderParameters parameter) {
		return loadAtlasAsset(assetManager, fileName, file, (TextureLoaderParameters)parameter);
	}
}
