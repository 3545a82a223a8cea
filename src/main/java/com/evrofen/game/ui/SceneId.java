package com.evrofen.game.ui;

/**
 * Identifies the game's five scenes; ordinals follow declaration order.
 */
public enum SceneId {
	INIT_ID,
	LOAD_ID,
	MENU_ID,
	MAP_ID,
	SCENE_ID
}
