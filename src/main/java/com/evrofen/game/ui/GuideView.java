/*
 * Runs a step-by-step tutorial over the game stage using only static state. updateGuides checks
 * steps 0 to 9; a step shows when no guide is on screen, the delay since the last step has passed,
 * it is not yet marked taught and its own condition holds: GS_READY for step 0, a shootable world
 * for step 1, the previous step taught for the rest. showGuide loads that step's GuideStep from
 * PlayData, prepares the shared images and a mask for the step's area and grants step items, then
 * setupStage adds the label, icon, pulsing marker and hand, and setupTarget adds a particle effect
 * and a tap area. completeStep ends a step; clearViews drops cached images.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.view.WorldRenderer;

public class GuideView {
	/**
	 * Parent for each step's actors on the front stage; showGuide clears and detaches it, and
	 * setupStage adds it back.
	 */
	public static GameGroup guideGroup;
	public static Image handImage;
	public static Screen screen;
	public static TextureRegion[] regions;
	public static TextureRegion highlightRegion;

	public static int phase;
	public static float elapsedTime;
	public static GuideStep currentPoint;
	private static Image maskImage;

	static Image overlayImage, pointImage;
	private static Label hintLabel;
	static Actor tapArea;
    private static Image iconImage;
	public static boolean tutorialDisabled = false;
	public static float delay = 0.f;
	/**
	 * scheduleNext sets nextTime to elapsedTime plus the step's delay; shouldShowStep waits until
	 * elapsedTime passes it.
	 */
	private static float lastTime = 0.f;
	private static float nextTime = 0.f;

	/**
	 * One delay per step, indexed 0 to 9 to match the loop in updateGuides.
	 */
	private static float[] stepDelays =
			new float [] {0.5f, 1.0f, 0.5f, 1.8f, 0.8f, 2.0f, 0.5f, 2.0f, 0.5f, 1.0f};

	/**
	 * Set by setupStage and cleared by completeStep; while true no new step starts and
	 * GameWorldController.touchUp fires no shot.
	 */
	static boolean guideShown = false;
	private static boolean active = false;

    /**
     * Clears actions and listeners on each cached actor and nulls it, so the next showGuide builds
     * fresh ones; guideGroup and screen are kept.
     */
    public static void clearViews() {
        if(maskImage != null) {
            maskImage.clear();
            maskImage = null;
        }
        if(overlayImage != null) {
            overlayImage.clear();
            overlayImage = null;
        }
        if(pointImage != null) {
            pointImage.clear();
            pointImage = null;
        }
        if(hintLabel != null) {
            hintLabel.clear();
            hintLabel = null;
        }
        if(handImage != null) {
            handImage.clear();
            handImage = null;
        }
        if(regions != null) {
            regions = null;
        }
        if(highlightRegion != null) {
            highlightRegion = null;
        }
        if(tapArea != null) {
            tapArea.clear();
            tapArea = null;
        }
        if(iconImage != null) {
            iconImage.clear();
            iconImage = null;
        }
    }

	/**
	 * Needs currentPoint, handImage, maskImage and guideGroup already set by showGuide. Area y is
	 * measured down from 960, so an area at y 200 sits at stage y 760.
	 */
	public static void setupStage(int step, Stage stage, Stage backStage) {

		AssetLoader.load("fresh04.9.png");
		Texture t = AssetLoader.getTexture("fresh04.9.png");
		NinePatch patch;
		patch = new NinePatch(new TextureRegion(t), 7, 7, 7, 7);
		patch.setLeftWidth(4.f/2.f);
		patch.setRightWidth(4.f/2.f);
		patch.setBottomHeight(4.f/2.f);
		patch.setTopHeight(4.f/2.f);
		Image image = new Image();
		image.setDrawable(new NinePatchDrawable(patch));
		image.setBounds(
				currentPoint.getArea().getX()
						- 4.f/2.f,
				960f - currentPoint.getArea().getY(),
				currentPoint.getArea().getWidth() + 4.f,
				currentPoint.getArea().getHeight() + 4.f
		);

		// Step 0 gets no mask here and no overlay in showGuide.
		if(step != 0)
			guideGroup.addActor(maskImage);

		stage.addActor(guideGroup);
		// Label image and text are grouped so they are added to guideGroup as one child after the
		// mask.
		Group noPunchGroup = new Group();
		
		// The point image is built once and reused; later steps only swap its drawable.
		if(currentPoint.getLabel().getFile() != null){
			if(pointImage == null){
				pointImage = new Image(GameAssets.INSTANCE.playEffects.findRegion(currentPoint.getLabel().getFile()));
			}else{
				pointImage.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion(currentPoint.getLabel().getFile())));
			}
			
			pointImage.setOrigin(Align.center);
			pointImage.setPosition(currentPoint.getLabel().getX(), currentPoint.getLabel().getY());
			pointImage.setSize(currentPoint.getLabel().getWidth(), currentPoint.getLabel().getHeight());
			noPunchGroup.addActor(pointImage);
			
		}
		
		if(currentPoint.getLabel().getText() != null){
			float scale = 1f;
			Color color = new Color((float)((currentPoint.getLabel().getColorR()) / 255) * 1f, (float)((currentPoint.getLabel().getColorG()) / 255) * 1f,
					(float)((currentPoint.getLabel().getColorB()) / 22) * 1f, currentPoint.getLabel().getColorA());
			
			// A label scale of 0 means the default scale of 1.
			if(currentPoint.getLabel().getScale() != 0){
				scale = currentPoint.getLabel().getScale();
			}
			
			// The label keeps the colour and scale of the step that created it; later steps change
			// only its text.
			if(hintLabel == null){
				hintLabel = GuiTools.createLabel(currentPoint.getLabel().getText(), color, scale);
			}else{
				hintLabel.setText(currentPoint.getLabel().getText());
			}
			hintLabel.setAlignment(Align.center);
			hintLabel.setWrap(true);
			int i = currentPoint.getLabel().getLine();
			float markY = currentPoint.getLabel().getX();
			// A step may prompt with text alone, before any step has built the icon image.
			float iconHeight = pointImage == null ? 0 : pointImage.getHeight();
			if(i == 1){
				markY = currentPoint.getLabel().getY() + iconHeight - 30;
			}else{
				markY = currentPoint.getLabel().getY() + iconHeight - i * 20;
			}
			// Example: label width 400, height 100 and y 300 put the text at x 150 and y 340.
			hintLabel.setPosition((currentPoint.getLabel().getWidth()) / 2f - 50, currentPoint.getLabel().getY() + ((currentPoint.getLabel().getHeight() * 2) / 5f));
			noPunchGroup.addActor(hintLabel);
		}
		
		guideGroup.addActor(noPunchGroup);
		
		// The icon comes from the commonEffects atlas and uses its x and y directly, with no 960
		// flip.
		if(currentPoint.getIcon().getFile() != null){
			if(iconImage == null){
				iconImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion(currentPoint.getIcon().getFile()));
			}else{
			    iconImage.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion(currentPoint.getIcon().getFile())));
			}
			iconImage.setPosition(currentPoint.getIcon().getX(), currentPoint.getIcon().getY());
			
			guideGroup.addActor(iconImage);
		}
		
		// Only a default case exists, so every step takes this path.
		switch(step){
			default: {
				phase = 0;

				Image image1 = new Image(GameAssets.INSTANCE.playEffects.findRegion("fresh04"));
				image1.setOrigin(Align.center);
				// Centres the marker on the area: x is areaX plus half the spare width, y is the
				// flipped area top plus half the area height minus half the image height.
				image1.setPosition(currentPoint.getArea().getX()
								+ (currentPoint.getArea().getWidth()
								- image1.getWidth()) / 2f,
						960f - currentPoint.getArea().getY()
								+ currentPoint.getArea().getHeight() / 2f
								- image1.getHeight() / 2f);
				image1.setOrigin(Align.center);
				image1.addAction(Actions.repeat(RepeatAction.FOREVER, EffectActions.flashScale(1.f, 1.f, 0.5f)));
				guideGroup.addActor(image1);
				
				
				// Places the hand a quarter of its width left and three quarters of its height
				// below the area centre, nudged 5 left and 10 up. Example: area centre 200,500 and
				// a 40 by 60 hand give 185,465.
				handImage.setPosition(
						currentPoint.getArea().getX()
								+ currentPoint.getArea().getWidth() / 2f
								- handImage.getWidth() * 1f / 4f - 5f,
						960f - currentPoint.getArea().getY()
								+ currentPoint.getArea().getHeight() / 2.f
								- handImage.getHeight() * 3f / 4f + 10f);
				guideGroup.addActor(handImage);
				
				// Set before setupTarget so updateGuides starts nothing else until completeStep
				// clears it.
				guideShown = true;
				setupTarget(step, stage, backStage);
				break;
			}
		}
	}

	public static void showGuide(Screen toScreen, int step, Stage stage, Stage backStage) {
		GameWorldController.inputEnabled = true;
		// Does nothing when there is no guide data or the list has no entry for this step.
		if (PlayData.getGuidePoint() != null &&
				PlayData.getGuidePoint().getPoints() != null &&
				PlayData.getGuidePoint().getPoints().size() > step) {

			currentPoint = PlayData.getGuidePoint().getPoints().get(step);
			
            // The two hand regions are looked up once and cached; the hand image starts with the
            // first region and is switched to the second on later steps.
            if (regions == null)
                regions = new TextureRegion[2];
            if (regions[0] == null)
                regions[0] = GameAssets.INSTANCE.playEffects.findRegion("fresh01");
            if (regions[1] == null)
                regions[1] = GameAssets.INSTANCE.playEffects.findRegion("fresh02");
            if (handImage == null)
                handImage = new Image(regions[0]);
            else
                handImage.setDrawable(new TextureRegionDrawable(regions[1]));
            // The overlay is created once; on later steps it is cleared and detached so it can be
            // added back to backStage.
            if (overlayImage == null)
                overlayImage = new Image(GameAssets.INSTANCE.commonEffects.createSolid(0.f));
            else {
                overlayImage.clear();
                overlayImage.remove();
            }
            // The mask is rebuilt on every step because it depends on the step's area; the
            // previous one is detached first.
            if(maskImage != null) {
            	maskImage.clear();
            	maskImage.remove();
            }
			
			maskImage = new Image(GameAssets.INSTANCE.commonEffects.createMask(540, 960,
					new BaseData (currentPoint.getArea().getX(),
							960f - currentPoint.getArea().getY()
									+ currentPoint.getArea().getHeight(),currentPoint.getArea().getWidth(), currentPoint.getArea().getHeight())));
			
			if(guideGroup == null)
				guideGroup = new GameGroup();
			else {
				guideGroup.clear();
				guideGroup.remove();
			}
			// updateGuides passes null, so the last screen given is kept.
			if(toScreen != null)
				screen = toScreen;

			maskImage.setBounds(0, 0, 540f, 960f);
			overlayImage.setBounds(0, 0, 540f, 960f);

			// Both images receive touches, so touches landing on them reach them instead of actors
			// beneath.
			maskImage.setTouchable(Touchable.enabled);
			if(step != 0)
				backStage.addActor(overlayImage);

			overlayImage.setTouchable(Touchable.enabled);


			// Steps 2, 3 and 9 give the player an item through GameConfig or PlayData before the
			// step is drawn; other steps grant nothing.
			switch (step) {
				case 2: {
					GameConfig.grantGuideItem(1);
				} break;
				case 3: {
					PlayData.addBallRainbowUpSecond(2);
				} break;
				case 9: {
					PlayData.addBallBombCircle(1.0f);
				} break;
			}

			setupStage(step, stage, backStage);
		}
	}

	public static void updateGuides(Stage stage, Stage backStage, GameState gameState) {
		if(tutorialDisabled)
			return;
		// Step 0 is marked taught without a tap once elapsedTime passes 1.5 and the game state is
		// active.
		if(GuideView.elapsedTime > 1.5f &&
				!PlayData.getIsTeachPoint(0) && gameState.isActive()) {
			completeStep(0, stage, backStage);
			scheduleNext(0);
		}


		// scheduleNext pushes nextTime past elapsedTime and a shown step sets guideShown, so each
		// call starts at most one step.
		for (int i = 0; i <= 9; i++) {
			if (shouldShowStep(i)) {
				showGuide(null, i, stage, backStage);
				scheduleNext(i);
			}
		}

	}

	public static void setGuideShown(boolean set) {
		guideShown = set;
	}
	/**
	 * Falls back to the step's entry in PlayData when no step is current.
	 */
	public static void setupTarget(int step, Stage stage, Stage backStage) {
		if(currentPoint == null) {
			currentPoint = PlayData.getGuidePoint().getPoints().get(step);
		}
		// Particle offsets depend on the step: 45,55 for steps 0 to 2, 45,45 for step 3, and 40,35
		// for the rest.
		if(currentPoint.getArea().getFile() != null){
			if(step < 3)
				ParticleEffects.spawn(currentPoint.getArea().getFile(), guideGroup,
					currentPoint.getArea().getX()+45f,
					960f - (currentPoint.getArea().getY()) + 55f, true);
			else if (step == 3) {
				ParticleEffects.spawn(currentPoint.getArea().getFile(), guideGroup,
						currentPoint.getArea().getX() + 45f,
						960f - (currentPoint.getArea().getY()) + 45f, true);
			}
			else {
				ParticleEffects.spawn(currentPoint.getArea().getFile(), guideGroup,
						currentPoint.getArea().getX() + 40f,
						960f - (currentPoint.getArea().getY()) + 35f, true);
			}
		}
		// The tap area is an invisible actor that is reused; clear removes the previous step's
		// listener before the new one is added.
		if(tapArea == null)
			tapArea = new Actor();
		else
			tapArea.clear();
		tapArea.setBounds(
				currentPoint.getArea().getX(),
				960f - currentPoint.getArea().getY(),
				currentPoint.getArea().getWidth(),
				currentPoint.getArea().getHeight()
		);

		// Added to the stage, not to guideGroup, so clearing guideGroup leaves it; completeStep
		// removes it directly.
		stage.addActor(tapArea);
		tapArea.addListener(new GuideClickListener(step));
	}
	
	public static boolean isGuideShown(){
		return guideShown;
	}

	/**
	 * Steps 2 to 9 all use the same rule: the previous step must be taught.
	 */
	private static boolean shouldShowStep(int step) {
		boolean teach = false;
		switch (step) {
			case 0: {
				// Step 0 moves the world from GS_READY to the goal banner, so it waits for the fade-in.
				if (!isGuideShown() &&
						(GuideView.elapsedTime > nextTime) &&
						!PlayData.getIsTeachPoint(step) &&
						WorldRenderer.worldController.world.gameState == GameState.GS_READY) {
					teach = true;
				}
				break;
			}
			case 1: {
				if (!isGuideShown() && (GuideView.elapsedTime > nextTime) &&
						(!PlayData.getIsTeachPoint(step)) &&
						(WorldRenderer.worldController.world.canShoot())) {
					teach = true;
				}
				break;
			}
			case 2: case 5: case 6: case 7: case 8: case 9: {
				if (!isGuideShown() && (GuideView.elapsedTime > nextTime) &&
						(!PlayData.getIsTeachPoint(step)) &&
						(PlayData.getIsTeachPoint(step - 1))) {
					teach = true;
				}
				break;
			}
			case 3: {
				if (!isGuideShown() && (GuideView.elapsedTime > nextTime) &&
						(!PlayData.getIsTeachPoint(step)) &&
						(PlayData.getIsTeachPoint(step - 1))) {
					teach = true;
				}
				break;
			}
			case 4: {
				if (!isGuideShown() && (GuideView.elapsedTime >
						nextTime) &&
						(!PlayData.getIsTeachPoint(step)) &&
						(PlayData.getIsTeachPoint(step - 1))) {
					teach = true;
				}
				break;
			}
		}
		return teach;
	}

	/**
	 * Example: a step scheduled at elapsedTime 12 with delay 1.8 lets the next step show after
	 * 13.8.
	 */
	static void scheduleNext(int step) {
		lastTime = elapsedTime;
		nextTime = lastTime + stepDelays[step];
	}

	public static void completeStep(int step, Stage stage, Stage backStage) {
		// Only step 0 is handled here: it is marked taught, play is unpaused and its views are
		// removed; guideShown is cleared for every step.
		switch(step) {
			case 0: {
				PlayData.setIsTeachTrue(step);
				GameWorldController.paused = false;
				if(pointImage != null)
					pointImage.remove();
				guideGroup.remove();
				overlayImage.remove();
				tapArea.remove();
				break;
			}
		}
		setGuideShown(false);
	}

	/**
	 * ANDs the taught flag of each index in the guide list, so an empty list counts as all taught.
	 */
	public static boolean allStepsTaught() {
		boolean allTaught = true;
		for (int i = 0; i < PlayData.getGuidePoint().getPoints().size(); i++)
			allTaught &= PlayData.getIsTeachPoint(i);
		return allTaught;
	}
}
