/*
 * Click handler for one day marker. For days at or after owner.curIndex it builds that day's
 * reward button and runs the inherited click feedback; earlier days ignore the click.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class AwardItemClickListener extends PressFeedbackListener {
    final LoadAwardManager owner;
    final int index;

    AwardItemClickListener(LoadAwardManager owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        if (index >= owner.curIndex) {
            owner.addRewardButton(index);
            super.clicked(event, x, y);
        }
    }
}
