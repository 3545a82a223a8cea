/*
 * Click handler for purchase buttons: it closes the level dialog, clears sparks and resets the
 * world flag, then acts on the action id. Id 3 is a 300-gold purchase limited per day through a
 * counter kept in GamePrefs. Id 5 only reports success or failure based on the gold total, and id
 * 16 shows an ad. Any other id sends a message and may count toward the gift task. The callback,
 * when given, receives true at the end of the branches for 3, 5 and the default, except when the
 * id 3 daily limit is hit.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.p.GMessage;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 图标点击事件
 */
final class PayClickListener extends PressFeedbackListener {

	final ResultCallback callback;
    final int actionId;

    /**
     * 图标点击事件
     * 
     * @param actionId
     */
    PayClickListener(int actionId,ResultCallback callback) {
        this.actionId = actionId;
		this.callback = callback;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GuiTools.levelDialog.hide();
        if (GuiTools.sparkGroup != null) {
            GuiTools.sparkGroup.clear();
        }
        GuiTools.resetWorldFlag();
        
        boolean dopay = true;
        switch (actionId) {
        case 3:
        	Calendar calendar = Calendar.getInstance();
        	int day = calendar.get(Calendar.DATE);
        	// GamePrefs holds the last day of month seen and a count of purchases on it; a stored
        	// date of 0 is handled the same as a new day.
        	GamePrefs prefs = new GamePrefs();
        	//判断日期
        	if (prefs.getDate() == 0){
        		prefs.setDate(day);
        		prefs.setNum(0);
        		//判断消费
        		if (PlayData.getTotalGold() >= 300){
        			prefs.setNum(1);
        		} else {
        			GMessage.setPayIndex(actionId);
        			GMessage.sendFail();
        		}
        	} else if (prefs.getDate() != day){
        		prefs.setDate(day);
        		prefs.setNum(0);
        		//判断消费
        		if (PlayData.getTotalGold() >= 300){
        			prefs.setNum(1);
        		} else {
        			GMessage.setPayIndex(actionId);
        			GMessage.sendFail();
        		}
        	} else if (prefs.getDate() == day){
        		if (prefs.getNum() == 0){
        			//判断消费
            		if (PlayData.getTotalGold() >= 300){
            			prefs.setNum(1);
            		} else {
            			GMessage.setPayIndex(actionId);
            			GMessage.sendFail();
            		}
        		} else if (prefs.getNum() == 1){
        			//判断消费
            		if (PlayData.getTotalGold() >= 300){
            			prefs.setNum(2);
            		} else {
            			GMessage.setPayIndex(actionId);
            			GMessage.sendFail();
            		}
        		} else if (prefs.getNum() == 2){
        			//判断消费
            		if (PlayData.getTotalGold() >= 300){
            			prefs.setNum(3);
            		} else {
            			GMessage.setPayIndex(actionId);
            			GMessage.sendFail();
            		}
        		} else if (prefs.getNum() == 3){
        			prefs.setNum(4);
        		}
        	}
        	
        	// Trace with enough gold on one day: taps move the counter 0 to 1, 1 to 2 and 2 to 3,
        	// each paying 300. The fourth tap sets it to 4, so this check sends failure with pay
        	// index 100 and leaves before the callback.
        	if (prefs.getNum()>3){
        		GMessage.setPayIndex(100);
    			GMessage.sendFail();
    			break;
        	}
        	
        	// Gold is checked again because the steps above only move the counter; with at least
        	// 300, the price is deducted before success is sent.
        	if (PlayData.getTotalGold() >= 300){
    			PlayData.setTotalGold(PlayData.getTotalGold() - 300);
    			GMessage.setPayIndex(actionId);
    			GMessage.sendSuccess();
    		} else {
    			GMessage.setPayIndex(actionId);
    			GMessage.sendFail();
    		}
        	
			if(callback!=null){
				callback.onResult(dopay);
			}
			
        	break;
		case 5: PlayData.addTotalGold(0);
				if (PlayData.getTotalGold() >= 300) {
					GMessage.setPayIndex(actionId);
					GMessage.sendSuccess();
				} else {
					GMessage.setPayIndex(actionId);
					GMessage.sendFail();
				}
			
			if(callback!=null){
				callback.onResult(dopay);
			}
			
			break;
		case 16: BubbleGameMain.adInterface.showAd("addgold");
			break;
		default: GMessage.send(actionId);
            //进行超值礼包任务
            if (Arrays.binarySearch(GuiTools.supplyIds, actionId)>=0) {
                //超值礼包，进行任务
                TaskManager.getInstance().updateProgress("buy_gift", 1);
            }
			if(callback!=null){
				callback.onResult(dopay);
			}
			break;
		}
        super.clicked(event, x, y);
    }
}
