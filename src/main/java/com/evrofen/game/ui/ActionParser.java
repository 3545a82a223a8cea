/*
 * Turns a pair of strings into a scene2d Action. parseAction splits the second string on commas
 * into the static params array, matches the first string exactly against the known type names, and
 * each branch reads its arguments by position through the typed *Param helpers. Those helpers read
 * whatever the latest parseAction call stored, so they only make sense inside it. An unrecognised
 * type name yields null.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Builds a scene2d action from an action type name (first entry) and a
 * comma-separated parameter string (second entry). Interpolations are given as
 * indices into {@link #interpolations}; a negative index means none.
 */
public class ActionParser {
	private static String[] params;
	/**
	 * Index 0 is null, so 0 and any negative index both mean no interpolation. For example, 3
	 * selects pow2 and 5 selects pow2Out; anything past 35 throws ArrayIndexOutOfBoundsException.
	 */
	public static Interpolation[] interpolations = {
			null,
			Interpolation.linear, Interpolation.fade,
			Interpolation.pow2, Interpolation.pow2In, Interpolation.pow2Out,
			Interpolation.pow3, Interpolation.pow3In, Interpolation.pow3Out,
			Interpolation.pow4, Interpolation.pow4In, Interpolation.pow4Out,
			Interpolation.pow5, Interpolation.pow5In, Interpolation.pow5Out,
			Interpolation.sine, Interpolation.sineIn, Interpolation.sineOut,
			Interpolation.exp10, Interpolation.exp10In, Interpolation.exp10Out,
			Interpolation.exp5, Interpolation.exp5In, Interpolation.exp5Out,
			Interpolation.circle, Interpolation.circleIn, Interpolation.circleOut,
			Interpolation.elastic, Interpolation.elasticIn, Interpolation.elasticOut,
			Interpolation.swing, Interpolation.swingIn, Interpolation.swingOut,
			Interpolation.bounce, Interpolation.bounceIn, Interpolation.bounceOut};
	
	
	/**
	 * Builds its result through ActionFactory from a TrueCondition, whose act reports true on
	 * every call.
	 */
	private static Action emptyAction(int actionType, int[] actions) {
		return ActionFactory.create(new TrueCondition());
	}
	
	
	private static Action playSoundAction(String soundFile) {
		return Actions.run(new SoundPlayTask(soundFile));
	}

	private static Action playMusicAction(String path, boolean looping, boolean pause) {
		return Actions.run(new MusicPlayTask(path, looping, pause));
	}
	
		
	public static Action parseAction(String[] actionStrings) {
		String actionTypeStr = actionStrings[0];
		// actionStrings needs at least two entries. Each call replaces the shared array that every
		// helper below reads its arguments from.
		params = StringSplitter.split(actionStrings[1], ",");
		Action action = null;
		if (actionTypeStr.equals("sizeTo")) {
			// The two-value tweens read x, y, duration and an interpolation index. For example,
			// "100,50,0.5,5" sizes to 100x50 over 0.5 s with pow2Out.
			action = Actions.sizeTo(floatParam(0), floatParam(1), floatParam(2), interpolationParam(3));
		}

		else if (actionTypeStr.equals("sizeBy")) {
			action = Actions.sizeBy(floatParam(0), floatParam(1), floatParam(2), interpolationParam(3));
		} else if (actionTypeStr.equals("moveTo")) {
			action = Actions.moveTo(floatParam(0), floatParam(1), floatParam(2), interpolationParam(3));
		}

		else if (actionTypeStr.equals("moveBy")) {
			action = Actions.moveBy(floatParam(0), floatParam(1), floatParam(2), interpolationParam(3));
		}

		else if (actionTypeStr.equals("arcMoveTo")) {
			// arcMoveTo reads five floats and an interpolation index at position 5; arcMoveBy
			// reads its fifth value as an int instead.
			action = ArcMoveToActions.arcMoveTo(floatParam(0), floatParam(1), floatParam(2), floatParam(3), floatParam(4), interpolationParam(5));
		} else if (actionTypeStr.equals("arcMoveBy")) {
			action = ArcMoveByActions.arcMoveBy(floatParam(0), floatParam(1), floatParam(2), floatParam(3), intParam(4), interpolationParam(5));
		}

		else if (actionTypeStr.equals("scaleTo")) {
			action = Actions.scaleTo(floatParam(0), floatParam(1), floatParam(2), interpolationParam(3));
		}

		else if (actionTypeStr.equals("scaleBy")) {
			action = Actions.scaleBy(floatParam(0), floatParam(1), floatParam(2), interpolationParam(3));
		}

		else if (actionTypeStr.equals("rotateTo")) {
			action = Actions.rotateTo(floatParam(0), floatParam(1), interpolationParam(2));
		}

		else if (actionTypeStr.equals("rotateBy")) {
			action = Actions.rotateBy(floatParam(0), floatParam(1), interpolationParam(2));
		}

		else if (actionTypeStr.equals("color")) {
			action = Actions.color(colorParam(0), floatParam(1), interpolationParam(2));
		}

		else if (actionTypeStr.equals("alpha")) {
			action = Actions.alpha(floatParam(0), floatParam(1), interpolationParam(2));
		}

		else if (actionTypeStr.equals("flip")) {
			// The RunnableAction is obtained first so FlipImageTask can keep it and read its
			// target at run time, once the action is attached to an actor.
			RunnableAction flipAction = Actions.action(RunnableAction.class);
			action = flipAction;
			boolean flipX = boolParam(0);
			boolean flipY = boolParam(1);
			flipAction.setRunnable(new FlipImageTask(flipAction, flipX, flipY));
		}

		else if (actionTypeStr.equals("delay")) {
			action = Actions.delay(floatParam(0));
		}

		else if (actionTypeStr.equals("touchable")) {
			action = Actions.touchable(touchableParam(0));
		} else if (actionTypeStr.equals("visible")) {
			action = Actions.visible(boolParam(0));
		}

		else if (actionTypeStr.equals("originTo")) {
			action = OriginActions.originTo(floatParam(0), floatParam(1));
		} else if (actionTypeStr.equals("originToAnchor")) {
			action = OriginActions.originToAnchor(intParam(0));
		} else if (actionTypeStr.equals("changeHit")) {
			// Position 0 is read as an int, and every entry from position 1 on goes through
			// ArrayUtil.parseInts.
			action = emptyAction(intParam( 0), ArrayUtil.parseInts(params, 1));
		} else if (actionTypeStr.equals("sound")) {
			action = playSoundAction(stringParam(0));
		} else if (actionTypeStr.equals("music")) {
			// Takes a path plus two flags: looping, and whether to pause music that is already
			// playing instead of starting it.
			action = playMusicAction(stringParam(0), boolParam(1), boolParam(2));
		}
		return action;
	}
	
	/**
	 * "1" and "0" are checked first. Anything else goes to Boolean.parseBoolean, which returns
	 * true only for "true" in any letter case.
	 */
	private static boolean boolParam(int index) {
		if (params[index].equals("1")) {
			return true;
		}
		if (params[index].equals("0")) {
			return false;
		}
		return Boolean.parseBoolean(params[index]);
	}
	
	/**
	 * A negative value gives white; any other value goes to Color(int), which reads it as packed
	 * RGBA8888.
	 */
	private static Color colorParam(int index) {
		int colorIndex = Integer.parseInt(params[index]);
		if (colorIndex < 0) {
			return Color.WHITE;
		}
		return new Color(colorIndex);
	}

	private static float floatParam(int index) {
		return Float.parseFloat(params[index]);
	}

	private static int intParam(int index) {
		return Integer.parseInt(params[index]);
	}
	/**
	 * The Actions factories accept a null interpolation as plain linear progress.
	 */
	private static Interpolation interpolationParam(int index) {
		int interpolationIndex = Integer.parseInt(params[index]);
		if (interpolationIndex < 0) {
			return null;
		}
		return interpolations[interpolationIndex];
	}
	
	private static String stringParam(int index) {
		return params[index];
	}
	
	/**
	 * Index 0 is enabled, 1 disabled and 2 childrenOnly. A negative index gives disabled, and 3 or
	 * more throws ArrayIndexOutOfBoundsException.
	 */
	private static Touchable touchableParam(int index) {
		Touchable[] allTouchables = {Touchable.enabled, Touchable.disabled, 
				Touchable.childrenOnly};
		int touchableIndex = Integer.parseInt(params[index]);
		if (touchableIndex < 0)
			return Touchable.disabled;
		return allTouchables[touchableIndex];
	}
}
