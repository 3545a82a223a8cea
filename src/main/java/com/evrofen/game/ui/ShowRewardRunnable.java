/*
 * First action of today's reward button; it grants the day's rewards and shows its tip only while
 * the index is still claimable.
 */
package com.evrofen.game.ui;

class ShowRewardRunnable implements Runnable {
    final LoadAwardManager owner;
    final int index;

    ShowRewardRunnable(LoadAwardManager owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == owner.curIndex && owner.canClaim) {
            owner.showRewardDialog(index, owner.data.getAwards().get(index).getTypes(),owner.data.getAwards().get(index).getNums());
        }
    }
}
