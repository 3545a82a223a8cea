/*
 * Declares the calls the game makes into platform code: ending the game, logging, sending a
 * request for a pay index, and reading prices, item and spin costs, reward tables, contact
 * details, a time, a switch flag and a user id. Tables come back as libGDX IntArray, or Array of
 * IntArray for two-level tables. The interface fixes no ranges for the indexes.
 */
package com.evrofen.game.bubble.game.p;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

/**
 * android实现计费的回调函数
 */
public interface PayInterface {

	public void exit();

	public void recordLog(String log);

	public void sendMessage(int payIndex);

	public void exitGame();

	public String getPayPriceMessage(int index);

	public int getPayMessageType(int payIndex);

	public IntArray getSpinProArray();

	public float getMsgStrengthValue(int which, int index);

	public int getMsgStrengthPrice(int which, int index);

	public int getMsgEnGameToolPrice(int index);

	public int getMsgEnGameToolNum(int index);

	public int getMsgSpinPrice(int time);

	public IntArray getMsgPayConstant();

	public String getPayPrice(int index);

	public IntArray getWinGoftGold();

	public IntArray getWinGoftPro();

	public IntArray getTimeStepScore();

	public Array<IntArray> getMsgPayType();

	public Array<IntArray> getMsgPayNum();

	public String getServiceEmail();

	public String getServicePhone();

	public String getServiceTime();

	public int getUseItemTipCount();

	public long getDesTime();

	public int getSwitchFlag();

	public String getUserID();

}
