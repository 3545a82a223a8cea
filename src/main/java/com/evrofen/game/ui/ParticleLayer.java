package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A layer for particle effects.
 */
public class ParticleLayer extends Group {
}
