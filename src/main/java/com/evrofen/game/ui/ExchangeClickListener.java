/*
 * On click, performs a board exchange when the world allows one, then plays the "ch.p" particle
 * effect at the exchange button in the hint layer. Unlike the sibling button listeners it extends
 * ClickListener directly.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.view.WorldRenderer;

public class ExchangeClickListener extends ClickListener {
	final WorldRenderer renderer;

	public ExchangeClickListener(WorldRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(WorldRenderer.worldController.world.isExchangeAvailable()) {
			// On the guide level (level type 1), the exchange is ignored until every guide step
			// has been taught.
			if(PlayData.getCurPlayLevelPoint().getLevelType() == 1 && !GuideView.allStepsTaught()) {
				return ;
			}
			WorldRenderer.worldController.world.performExchange();
			// Adding the button's origin to its position spawns the effect at the button's origin
			// point, so it follows the button wherever it is placed.
			ParticleEffects.spawn("ch.p", GameWorldController.hintLayer,
					renderer.btnExchange.getX()+renderer.btnExchange.getOriginX(),
					renderer.btnExchange.getY()+renderer.btnExchange.getOriginY());
		}
	}
}
