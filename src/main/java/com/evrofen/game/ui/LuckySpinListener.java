/*
 * Click handler for the lucky wheel. While no spin is running and daily spins remain, it starts a
 * spin and deducts the gold price, but only if the player has enough gold; otherwise nothing
 * happens. With no daily spins left it opens result dialog 11, whose callback clears the spinning
 * flag on a false result.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evrofen.game.bubble.game.model.PlayData;

/**
 * 幸运转盘
 */
final class LuckySpinListener extends PressFeedbackListener {
	
	final Stage stage;

    LuckySpinListener(Stage stage) {
    	this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!GuiTools.spinning) {
        	int spinTimes = PlayData.getSpinTimes();
        	if (PlayData.getDayLucySpinTimes() > 0){
        		if (PlayData.getTotalGold() >= GuiTools.getSpinPrice(spinTimes)){
        			//点击幸运转盘后，转盘不能点击 直到动画结束
    	            GuiTools.spinning = true;
    	            GuiTools.spin(stage);
    	            // The price comes from spinTimes read before spin() and is negated so
    	            // addTotalGold deducts it.
    	            PlayData.addTotalGold(GuiTools.getSpinPrice(spinTimes) * -1);
    	        }
        	} else {
        		GuiTools.spinning = true;
        		GuiTools.createLevelResultDialog(stage, 11,new SpinResultCallback(this)).show(stage);
        	}
        }
        super.clicked(event, x, y);
    }
}
