/*
 * Toggle handler for one tool button on the map: while the map accepts touches it reports the
 * button's checked state to the screen and switches its look between selected and unselected.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evrofen.game.bubble.screens.MapScreen;

public class ToolBuyListener extends PressFeedbackListener {
    
    final MapScreen screen;
    
    final ImageButton toolButton;
    
    final int toolIndex;
    
    final Image checkImage;
    
    final Group priceGroup;

    public ToolBuyListener(MapScreen screen, ImageButton toolButton, int toolIndex, Image checkImage, Group priceGroup) {
        this.screen = screen;
        this.toolButton = toolButton;
        this.toolIndex = toolIndex;
        this.checkImage = checkImage;
        this.priceGroup = priceGroup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (MapScreen.isTouchable) {
            // The screen is told the state before the look changes, and both read the same
            // isChecked value.
            screen.onBuyToolClicked(toolButton, toolIndex, toolButton.isChecked());
            // Selected shows the check image over the button, hides the price and greys the image;
            // unselected reverses all three, matching the reset done in DialogCancelListener.
            if (toolButton.isChecked()) {
                toolButton.addActor(checkImage);
                priceGroup.setVisible(false);
                toolButton.getImage().setColor(Color.GRAY);
            } else {
                checkImage.remove();
                priceGroup.setVisible(true);
                toolButton.getImage().setColor(Color.WHITE);
            }
            super.clicked(event, x, y);
        }
    }

}
