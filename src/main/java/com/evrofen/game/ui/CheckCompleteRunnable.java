package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evrofen.game.bubble.game.view.WorldRenderer;

final class CheckCompleteRunnable implements Runnable {

    final boolean[] flags;
    final Group[] groups;
    final Group[] groups2;
    final ImageButton button1;
    final ImageButton button2;
    final ImageButton button3;
    final Table table;

    CheckCompleteRunnable(boolean[] flags, Group[] groups, Group[] groups2, ImageButton button1, ImageButton button2, ImageButton button3, Table table) {

        this.flags = flags;
        this.groups = groups;
        this.groups2 = groups2;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.table = table;
    }

    @Override
    public void run() {
        // After a click, this blocks the calling thread until the game state reports finished,
        // then plays the win animations.
        if (flags[0]) //if clicked
        {
            // wait until the game state reports it is finished
            while (!WorldRenderer.getInstance().worldController.world.gameState.isFinished()) { }
            GuiTools.playWinAnimations(groups, groups2, button1, button2, button3, table);
        } else
        {
            // Without a click, the animations play only if the game is already finished; otherwise
            // this run does nothing.
            if (WorldRenderer.getInstance().worldController.world.gameState.isFinished())
            {
                GuiTools.playWinAnimations(groups, groups2, button1, button2, button3, table);
            }
        }
    }
}
