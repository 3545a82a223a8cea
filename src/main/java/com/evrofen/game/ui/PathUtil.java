package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * The asset folder scheme: atlases (.pack) in textureAtlas/, other images in textures/, data files
 * in data/, sounds and music with their lists in audio/, particle effects and their list in
 * particle/.
 */
public class PathUtil {

	/** The asset path of an atlas or image name, e.g. "loading.pack" or "background/menu.jpg". */
	public static String normalize(String name) {
		return (name.endsWith(".pack") ? "textureAtlas/" : "textures/") + name;
	}

	public static FileHandle getFileHandle(String name) {
		return Gdx.files.internal(normalize(name));
	}

	public static String resolvePath(String name) {
		return "data/" + name;
	}

	public static String audioPath(String name) {
		return "audio/" + name;
	}

	public static String particlePath(String name) {
		return "particle/" + name;
	}
}
