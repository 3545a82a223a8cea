package com.evrofen.game.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * The relative arc move: end and control point are offsets from where the actor starts.
 */
public class ArcMoveByActions {
	public static Action arcMoveBy(float dx, float dy, float controlX, float controlY, float duration,
			Interpolation interpolation) {
		return ArcMoveToActions.arc(dx, dy, controlX, controlY, duration, interpolation, true);
	}
}
