/*
 * Result callback that sets GuiTools.pendingPrize to -1 on false and ignores true.
 */
package com.evrofen.game.ui;

final class ResetStateCallback implements ResultCallback {

    @Override
    public void onResult(boolean success) {

        if (!success)
            GuiTools.pendingPrize = -1;
    }
}
