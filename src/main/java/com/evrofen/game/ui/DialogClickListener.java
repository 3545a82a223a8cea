/*
 * Click handler that builds a level result dialog on the map stage, with argument 16 and a null
 * third argument, and shows it; it does not check MapScreen.isTouchable.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.screens.MapScreen;

public class DialogClickListener extends PressFeedbackListener {
    
    final MapScreen screen;

    public DialogClickListener(MapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GuiTools.createLevelResultDialog(screen.stage, 16, null).show(screen.stage);
        super.clicked(event, x, y);
    }

}
