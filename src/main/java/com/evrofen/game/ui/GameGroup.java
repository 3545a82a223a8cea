package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The game's scene2d group for layers and panels.
 */
public class GameGroup extends Group {
}
