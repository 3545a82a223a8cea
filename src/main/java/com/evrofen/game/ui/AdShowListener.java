/*
 * Click handler that closes the level dialog, clears any spark effects and resets the world flag,
 * then asks the ad interface to show an ad chosen by the action id. Ids other than 3 and 5 also
 * send a message and may count a gift purchase.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.GMessage;

import java.util.Arrays;

/**
 * 图标点击事件
 */
final class AdShowListener extends PressFeedbackListener {

    final int actionId;

    /**
     * 图标点击事件
     * 
     * @param actionId
     */
    AdShowListener(int actionId) {
        this.actionId = actionId;
      
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GuiTools.levelDialog.hide();
        if (GuiTools.sparkGroup != null) {
            GuiTools.sparkGroup.clear();
        }
        GuiTools.resetWorldFlag();
        switch (actionId) {
        	case 3:
        		BubbleGameMain.adInterface.showAd("mapNoEnergy");
        		break;
        	case 5:
        		BubbleGameMain.adInterface.showAd("Ad_resurgence");
	    		break;
	        default :
	        	BubbleGameMain.adInterface.showAd("noKnow");
	        	// After the message, a binary search of GuiTools.supplyIds, which must be sorted
	        	// ascending, decides whether the buy_gift task progress is advanced by 1.
	        	GMessage.send(actionId);
	            //进行超值礼包任务
	            if (Arrays.binarySearch(GuiTools.supplyIds, actionId)>=0) {
	                //超值礼包，进行任务
	                TaskManager.getInstance().updateProgress("buy_gift", 1);
	            }
	        	break;
        }
        
        super.clicked(event, x, y);
    }
}
