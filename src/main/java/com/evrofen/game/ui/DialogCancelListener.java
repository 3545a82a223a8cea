/*
 * Cancel handler for a map dialog: while the map accepts touches it undoes every checked tool
 * among the first three tool buttons, drops the play dialog, hides this dialog and plays press
 * feedback.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.evrofen.game.bubble.screens.MapScreen;

public class DialogCancelListener extends PressFeedbackListener {
    
    final MapScreen screen;
    
    final Array toolButtons;
    
    final Dialog dialog;
    
    public DialogCancelListener(MapScreen screen, Array toolButtons, Dialog dialog) {
        this.screen = screen;
        this.toolButtons = toolButtons;
        this.dialog = dialog;
    }
    
    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (MapScreen.isTouchable) {
            ImageButton imageButton;
            // toolButtons must hold at least three entries and null slots are skipped; the tool
            // number passed on is the list index plus one, 1 to 3.
            for (int i = 1; i <= 3; ++i) {
                imageButton = (ImageButton)toolButtons.get(i - 1);
                if (imageButton != null && imageButton.isChecked()) {
                    // Each checked tool is reported to the screen as deselected (false), then the
                    // button gets the unselected look that ToolBuyListener also sets: check image
                    // removed, price shown, image white.
                    screen.onBuyToolClicked(imageButton, i, false);
                    imageButton.setChecked(false);
                    Image imageYes = imageButton.findActor("img_yes");
                    imageYes.remove();
                    
                    Group priceGroup = imageButton.findActor("group_price");
                    priceGroup.setVisible(true);
                    
                    imageButton.getImage().setColor(1, 1, 1, 1);
                }
                // This is inside the loop, so the first pass clears and nulls the play dialog and
                // later passes find it null.
                if(screen.dialogPlay != null){
                	screen.dialogPlay.clear();
                	screen.dialogPlay = null;
                }
            }
            dialog.hide();
            super.clicked(event, x, y);
        }
    }

}
