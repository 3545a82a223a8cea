/*
 * Click handler for an item slot in a supply panel. On a tap while GuiTools.wingOpened is false,
 * it sets that flag, shrinks the tapped item horizontally and then chains the GuiTools move action
 * for that slot. It also hides the reward banner and fills the description and bottom labels with
 * the pay message for itemIndex. While wingOpened stays true, further taps only clear
 * wingCloseEnabled.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * 购买物品
 */
final class ItemUseListener extends PressFeedbackListener {
    final int slot;

    final float originX;
    final float originY;
    final ActionSequencer[] items;
    final int itemIndex;

    ItemUseListener(int slot, float originX,
            float originY, ActionSequencer[] items, int itemIndex) {
        this.slot = slot;
        this.originX = originX;
        this.originY = originY;
        this.items = items;
        this.itemIndex = itemIndex;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Cleared on every tap, even when the wing is already open.
        GuiTools.wingCloseEnabled =false;
        if (!GuiTools.wingOpened) {
            GuiTools.wingOpened = true;
            // scaleBy(-0.98, 0, 0.35) takes 0.98 off scaleX over 0.35 seconds, so an item at scale
            // 1 ends 0.02 wide while its height is unchanged.
            ScaleByAction scaleBy = Actions.scaleBy(-0.98f, 0, 0.35f);
            SequenceAction seq = Actions.sequence(scaleBy,
                    GuiTools.moveAction(slot, originX, originY, items, items[slot]));
            items[slot].addAction(Actions.sequence(seq));

            // The reward group is hidden only when both wingBanner and contentTable exist.
            if (GuiTools.wingBanner != null && GuiTools.contentTable != null) {
                GuiTools.wingBanner.setVisible(false);
            }
            Image image = (Image) GuiTools.supplyButton.findActor("btn_ok");
            if (GuiTools.descLabel != null) {
                GuiTools.descLabel.setText(GuiTools.getPayMessage(itemIndex));
            }
            if (GuiTools.bottomLabel != null) {
                GuiTools.bottomLabel.setText(GuiTools.getPayMessage(itemIndex));
            }
            if (GuiTools.priceImage != null) {
                GuiTools.priceImage.setVisible(true);
            }
            GuiTools.levelDialog.invalidate();
        }
    }
}
