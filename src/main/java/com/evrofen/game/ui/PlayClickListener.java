/*
 * Play button handler that plays the energy-spending animation before a level starts. While the
 * map accepts touches it turns off the three tool buttons, play and close, cleans the level tools
 * on the screen, floats a pin image down while one energy is spent, moves the energy image onto
 * the stage and flies a heart image to it. At the end EffectRunnable bursts particles there and
 * PlayEndRunnable starts play and turns the buttons back on.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evrofen.game.bubble.screens.MapScreen;

public class PlayClickListener extends PressFeedbackListener {
	
	final MapScreen screen;
	
	final Array toolButtons;
	
	final ImageButton playButton, closeButton;
	
	final Image energyImage;

	public PlayClickListener(MapScreen screen, Array toolButtons, ImageButton playButton, ImageButton closeButton, Image energyImage) {
		this.screen = screen;
		this.toolButtons = toolButtons;
		this.playButton = playButton;
		this.closeButton = closeButton;
		this.energyImage = energyImage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (MapScreen.isTouchable) {
			ImageButton toolButton;
			// Disabling input here and enabling it again in PlayEndRunnable stops a second tap
			// from restarting the sequence during the heart's roughly 1.9 s run (0.01 + 1.5 + 0.2
			// + 0.2); toolButtons needs at least three entries.
			for (int i = 1; i <= 3; ++i) {
				toolButton = (ImageButton)toolButtons.get(i - 1);
				if (toolButton != null) {
					toolButton.setTouchable(Touchable.disabled);
				}
			}
			playButton.setTouchable(Touchable.disabled);
			closeButton.setTouchable(Touchable.disabled);
			
			screen.cleanLevelTool();
			
			Image pinImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion("-1"));
			pinImage.setOrigin(Align.center);
			// With a centred origin, the pin's centre sits at y 936 (960 - 24), 20 from the left
			// edge.
			pinImage.setPosition(20, 960 - 24 - pinImage.getOriginY());
			// The run action comes first, so the energy is spent on the stage's next act; the pin
			// then moves 100 down over 1.2 s, fades over 0.3 s and removes itself.
			pinImage.addAction(Actions.sequence(Actions.run(new EnergyConsumeRunnable(this)),
					Actions.moveBy(0, -100, 1.2f),
					Actions.fadeOut(0.3f),
					Actions.removeActor()));
			screen.stage.addActor(pinImage);
			
			// Stage position of the energy image's bottom-left corner; endX and endY add its
			// origin to get the point the heart flies to.
			Vector2 worldCoords = energyImage.localToStageCoordinates(new Vector2());
			float endX = worldCoords.x + energyImage.getOriginX();
			float endY = worldCoords.y + energyImage.getOriginY();
			
			// Moving it to the stage root at the same stage position keeps it in place on screen,
			// and being added last it draws over the root's other children.
			energyImage.setPosition(worldCoords.x, worldCoords.y);
			screen.stage.addActor(energyImage);
			energyImage.addAction(Actions.moveTo(worldCoords.x - 2, worldCoords.y + 1, 1.2f));
			
			Image heartImage = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("energy"));
			heartImage.setPosition(0, 800);
			heartImage.setOrigin(Align.center);
	
			screen.stage.addActor(heartImage);
			// moveTo(10, 900) puts the heart near the top left in 0.01 s before the 1.5 s arc.
			heartImage.addAction(Actions.sequence(Actions.sequence(
					Actions.moveTo(10, 900, 0.01f),
					Actions.alpha(1f),
					ArcMoveToActions.arcMoveTo(endX - heartImage.getOriginX(), endY - heartImage.getOriginY(),
							endX, 500, 1.5f, Interpolation.pow3Out),
					Actions.run(new EffectRunnable(this, endX, endY)),
					Actions.sequence(
							EffectActions.pulseScale(0.5f, 0.5f, 0.2f),
							Actions.scaleTo(1.0f, 1.0f, 0.2f)),
					Actions.run(new PlayEndRunnable(this)))));
					
			super.clicked(event, x, y);
		}
	}
}
