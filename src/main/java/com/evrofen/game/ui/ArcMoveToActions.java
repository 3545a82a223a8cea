/*
 * Builds TemporalAction moves along a quadratic Bezier. begin captures the start when the action
 * first runs, update places the actor at the curve point for the interpolated fraction t, and
 * relative decides whether the control and end points are absolute or offsets from the start.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * A move along a curve: from where the actor is to an end point, bent towards a control point
 * (a quadratic Bezier).
 */
public class ArcMoveToActions {
	static class ArcMove extends TemporalAction {
		float endX, endY, controlX, controlY;
		boolean relative;
		private float startX, startY, cx, cy, ex, ey;

		@Override
		protected void begin() {
			startX = target.getX();
			startY = target.getY();
			// These are resolved in begin rather than in arc, so a relative move counts from where
			// the actor is when the action starts, not when it was built.
			cx = relative ? startX + controlX : controlX;
			cy = relative ? startY + controlY : controlY;
			ex = relative ? startX + endX : endX;
			ey = relative ? startY + endY : endY;
		}

		@Override
		protected void update(float t) {
			float u = 1 - t;
			// B(t) = (1-t)²·start + 2(1-t)t·control + t²·end. For example, start 0, control 100,
			// end 0 at t = 0.5 gives 0 + 0.5·100 + 0 = 50.
			target.setPosition(u * u * startX + 2 * u * t * cx + t * t * ex,
					u * u * startY + 2 * u * t * cy + t * t * ey);
		}
	}

	static Action arc(float x, float y, float controlX, float controlY, float duration, Interpolation interpolation,
			boolean relative) {
		ArcMove action = new ArcMove();
		action.endX = x;
		action.endY = y;
		action.controlX = controlX;
		action.controlY = controlY;
		action.relative = relative;
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public static Action arcMoveTo(float x, float y, float controlX, float controlY, float duration,
			Interpolation interpolation) {
		return arc(x, y, controlX, controlY, duration, interpolation, false);
	}
}
