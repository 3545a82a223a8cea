package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Turns a layout "script" into an Action. A script is an array: ["type", "p0,p1,..."] is one
 * action as ActionParser reads it; an array of scripts runs them in sequence;
 * {"parallel": [scripts]} runs them together; {"repeat": n, "script": script} repeats (n &lt; 0:
 * forever). Unknown action types are left out.
 */
public class ScriptActions {
	/** With onComplete given, it runs once the script is done. */
	public static Action create(JsonValue script, Runnable onComplete) {
		Action action = build(script);
		if (onComplete == null) {
			return action;
		}
		return Actions.sequence(action, Actions.run(onComplete));
	}

	private static Action build(JsonValue script) {
		if (script.isObject()) {
			if (script.has("repeat")) {
				int count = script.getInt("repeat");
				return Actions.repeat(count < 0 ? -1 : count, build(script.get("script")));
			}
			ParallelAction parallel = Actions.parallel();
			for (JsonValue child : script.get("parallel")) {
				add(parallel, build(child));
			}
			return parallel;
		}
		if (script.size > 0 && script.child.isString()) {
			return ActionParser.parseAction(new String[] { script.getString(0), script.getString(1) });
		}
		ParallelAction sequence = Actions.sequence();
		for (JsonValue child : script) {
			add(sequence, build(child));
		}
		return sequence;
	}

	private static void add(ParallelAction group, Action action) {
		if (action != null) {
			group.addAction(action);
		}
	}
}
