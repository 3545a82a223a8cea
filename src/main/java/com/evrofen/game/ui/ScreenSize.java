package com.evrofen.game.ui;

/**
 * Screen size in pixels, refreshed by the game world every frame.
 */
public class ScreenSize {
	public static int width;
	public static int height;
}
