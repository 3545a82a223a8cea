/*
 * Handles the tap on a tutorial guide step's touch area. It swaps the real touch for a point at
 * the horizontal centre of GuideView.currentPoint's area, in screen coordinates. It then records
 * the step as taught, unpauses the game and passes the tap to the world controller or to a
 * step-specific WorldRenderer hook. Finally it removes the guide overlay and, once
 * GuideView.allStepsTaught() is true, sets the overall teach flag and turns input back on.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class GuideClickListener extends ClickListener {
    final int guideStep;

    GuideClickListener(int step) {
        guideStep = step;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // map the guide target from the 540x960 design space to screen coordinates
        float targetX = (GuideView.currentPoint.getArea().getX() + GuideView.currentPoint.getArea().getWidth() / 2f) * ScreenSize.width / 540f;
        float targetY = GuideView.currentPoint.getArea().getY() * ScreenSize.height / 960f;
        // The inherited handler receives the mapped point, not the touch coordinates passed in.
        super.touchUp(event, targetX, targetY, pointer, button);
        int screenX = (int) targetX;
        int screenY = (int) targetY;
        GuideView.scheduleNext(guideStep);

        PlayData.setIsTeachTrue(guideStep);

        GameWorldController.paused = false;
        GuideView.guideShown = false;
        // Steps 0, 1, 2, 5, 7 and 9 forward the tap to the world controller at the mapped point.
        // Steps 3, 4, 6 and 8 call a WorldRenderer hook instead, and other values do nothing.
        switch (guideStep) {
            case 0:
                // Step 0 moves a game that is still ready on to showing its target before the tap
                // is forwarded.
                if (WorldRenderer.getInstance().worldController.world.gameState == GameState.GS_READY) {
                    WorldRenderer.getInstance().worldController.world.gameState = GameState.GS_SHOWTARGET;
                }
                WorldRenderer.getInstance().worldController.touchUp(screenX, screenY, pointer, button);
                break;
            case 1:
                WorldRenderer.getInstance().worldController.touchUp(screenX, screenY, pointer, button);
                break;
            case 2:
                WorldRenderer.getInstance().worldController.touchUp(screenX, screenY, pointer, button);
                break;
            case 3:
                WorldRenderer.getInstance().onGuideRainbowClicked();
                break;
            case 4:
                WorldRenderer.getInstance().onGuideMetalClicked();
                break;
            case 5:
                WorldRenderer.getInstance().worldController.touchUp(screenX, screenY, pointer, button);
                break;
            case 6:
                WorldRenderer.getInstance().onGuideBombClicked();
                break;
            case 7:
                WorldRenderer.getInstance().worldController.touchUp(screenX, screenY, pointer, button);
                WorldRenderer.getInstance().worldController.world.update();
                break;
            case 8:
                WorldRenderer.getInstance().onGuideBerserkClicked();
                break;
            case 9:
                // Input is switched on for step 9's forwarded tap; the line after the switch turns
                // it off again for every step.
                GameWorldController.inputEnabled = true;
                WorldRenderer.getInstance().worldController.touchUp(screenX, screenY, pointer, button);
                break;
            default:
                break;
        }
        GameWorldController.inputEnabled = false;
        if (null != GuideView.pointImage) GuideView.pointImage.remove();

        GuideView.guideGroup.remove();
        GuideView.overlayImage.remove();
        GuideView.tapArea.remove();
        if (GuideView.allStepsTaught()) {
            PlayData.setIsTeach(true);
            GameWorldController.inputEnabled = true;
        }
    }

}
