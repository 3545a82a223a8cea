/*
 * Runnable that plays the win animations on the given star groups, buttons and table once the game
 * state held by the WorldRenderer singleton reports finished. Element 0 of clicked chooses the
 * mode. When it is set, run spins until the state finishes and then plays the animations. When it
 * is unset, run checks once and plays them only if the game has already finished.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class CheckCompleteRunnable implements Runnable {

    /**
     * Only element 0 is read, and the array is held by reference, so a write made by any other
     * holder before run is seen.
     */
    final boolean[] clicked;
    final Group[] starHolders;
    final Group[] starSlots;
    final ImageButton selectButton;
    final ImageButton restartButton;
    final ImageButton continueButton;
    final Table table;

    CheckCompleteRunnable(boolean[] clicked, Group[] starHolders, Group[] starSlots, ImageButton selectButton, ImageButton restartButton, ImageButton continueButton, Table table) {

        this.clicked = clicked;
        this.starHolders = starHolders;
        this.starSlots = starSlots;
        this.selectButton = selectButton;
        this.restartButton = restartButton;
        this.continueButton = continueButton;
        this.table = table;
    }

    @Override
    public void run() {
        if (clicked[0]) //if clicked
        {
            // wait until the game state reports it is finished
            while (!WorldRenderer.getInstance().worldController.world.gameState.isFinished()) { }
            GuiTools.playWinAnimations(starHolders, starSlots, selectButton, restartButton, continueButton, table);
        } else
        {
            if (WorldRenderer.getInstance().worldController.world.gameState.isFinished())
            {
                GuiTools.playWinAnimations(starHolders, starSlots, selectButton, restartButton, continueButton, table);
            }
        }
    }
}
