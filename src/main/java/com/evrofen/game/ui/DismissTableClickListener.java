/*
 * Closes a shown table: clears and drops the renderer's targetTable, detaches and clears the given
 * actor, puts the world back in GS_START and unpauses the game.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.view.WorldRenderer;

public class DismissTableClickListener extends PressFeedbackListener {
	final WorldRenderer renderer;
	final Actor actor;

	public DismissTableClickListener(WorldRenderer renderer, Actor actor) {
		this.renderer = renderer;
		this.actor = actor;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Requires targetTable to be set; because it is nulled just below, each shown table
		// expects exactly one dismissal.
		renderer.targetTable.clear();
		renderer.targetTable = null;

		actor.remove();
		actor.clear();

		WorldRenderer.worldController.world.gameState = GameState.GS_START;
		GameWorldController.paused = false;
		super.clicked(event, x, y);
	}
}
