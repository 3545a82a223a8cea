package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Static access to the one AssetManager the screens share (GameAssets holds the same one). Names
 * are short names that PathUtil turns into asset paths.
 */
public class AssetLoader {
	private static AssetManager manager;

	public static void setManager(AssetManager assetManager) {
		manager = assetManager;
	}

	public static AssetManager getManager() {
		return manager;
	}

	public static void loadAtlas(String name) {
		manager.load(PathUtil.normalize(name), TextureAtlas.class);
	}

	public static void finishLoading() {
		manager.finishLoading();
	}

	public static TextureAtlas getAtlas(String name) {
		return manager.get(PathUtil.normalize(name), TextureAtlas.class);
	}

	/** Loads an image at once, so getTexture can follow straight away. */
	public static void load(String name) {
		String path = PathUtil.normalize(name);
		manager.load(path, Texture.class);
		manager.finishLoadingAsset(path);
	}

	public static Texture getTexture(String name) {
		return manager.get(PathUtil.normalize(name), Texture.class);
	}

	public static boolean isLoaded(String path) {
		return manager != null && manager.isLoaded(path);
	}

	public static boolean exists(FileHandle file) {
		return isLoaded(file.path());
	}

	public static void unload(String name) {
		manager.unload(PathUtil.normalize(name));
	}

	/** The non-empty lines of a text asset, trimmed. */
	public static String[] readLines(String path) {
		Array<String> lines = new Array<String>(String.class);
		for (String line : Gdx.files.internal(path).readString("utf-8").split("\r?\n")) {
			if (line.trim().length() > 0) {
				lines.add(line.trim());
			}
		}
		return lines.toArray();
	}

	/**
	 * Queues each effect named in the list file, its images taken from the given atlas, each image
	 * name led by prefix.
	 */
	public static void loadEffectList(String prefix, String listPath, String atlasName) {
		for (String name : readLines(listPath)) {
			TextureLoaderParameters params = new TextureLoaderParameters();
			params.atlasPath = PathUtil.normalize(atlasName);
			params.atlasPrefix = prefix;
			manager.load(PathUtil.particlePath(name), EffectGroup.class, params);
		}
	}

	/** The loaded music of that file name, or null. */
	public static Music getMusic(String name) {
		String path = PathUtil.audioPath(name);
		return isLoaded(path) ? manager.get(path, Music.class) : null;
	}

	/** Lets go of the manager; whoever made it disposes it. */
	public static void release() {
		manager = null;
	}
}
