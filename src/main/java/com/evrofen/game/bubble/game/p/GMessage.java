/*
 * Connects the platform payment bridge to game state. send stores the purchase index in a static
 * field and forwards it to payInterface; the platform then calls sendSuccess or sendFail, and both
 * branch on that stored index, so only one purchase can be in flight at a time. sendSuccess grants
 * items through PlayData, refreshes open UI, shows a message depending on bits 3..4 of switchFlag
 * and saves. sendFail resumes paused play or reopens dialogs. handleLeakage replays grants for a
 * list of index strings and then saves once.
 */
package com.evrofen.game.bubble.game.p;

import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.view.WorldRenderer;
import com.evrofen.game.bubble.screens.MapScreen;
import com.evrofen.game.ui.GuiTools;
import com.evrofen.game.ui.MenuScreen;
import com.evrofen.game.ui.PayConstant;
import com.evrofen.game.ui.SceneId;
import com.evrofen.game.ui.UiState;

import java.util.List;

public class GMessage {

	private String str;

	/**
	 * Shared between send and the callbacks; a second send before a callback arrives overwrites
	 * it, and the callback then acts on the newer index.
	 */
	private static int payIndex;

	private static boolean checkIndex(int index) {
		// Only indexes 0..10 except 5 pass, so a revive (5) or a lucky-draw or upgrade index (11
		// and up) is never replayed.
		if (index < 0 || index > 10 || index == 5) {
			return false;
		}
		return true;
	}

	public static int getPayIndex() {
		return payIndex;
	}

    private static String getPayStr(int targetIndex) {
        // Returns "" when PayConstant has no type or number list for the index; otherwise items
        // are joined by commas with none after the last, e.g. two items give "You got A,B".
        String text = "";
        if (PayConstant.getPayType(targetIndex) == null
                || PayConstant.getPayNum(targetIndex) == null) {
            return "";
        }

        switch (targetIndex) {
            case 5 : {
                text = "";
                break;
            }
            default :
                text = "You got ";
        }

        for (int i = 0; i < PayConstant.getPayType(targetIndex).size; i++) {
            text += getTypeStr(PayConstant.getPayNum(targetIndex).get(i),
                    PayConstant.getPayType(targetIndex).get(i));
            if (i < PayConstant.getPayType(targetIndex).size - 1) {
                text += ",";
            }
        }
        return text;
    }

	/**
	 * Maps ids 0..5 to a label followed by the count, e.g. (3, 50) gives "GoldX50"; any other id
	 * gives "".
	 */
	public static String getTypeStr(int id, int num) {
		String str = "";
		switch (id) {
		case 0:
			str = "Steel BallX" + num;
			break;
		case 1:
			str = "RainbowX" + num;
			break;
		case 2:
			str = "Max Life raised to: " + num;
			break;
		case 3:
			str = "GoldX" + num;
			break;
		case 4:
			str = "BombX" + num;
			break;
		case 5:
			str = "LifeX" + num;
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * 漏发业务处理
	 * 
	 * @param payIndex
	 */
	public static void handleLeakage(int payIndex) {
        // Most indexes go through PlayData.sendPayTool; 5 grants nothing, 8 adds
        // GuiTools.totalPrizeGold and 9 unlocks the aiming line.
        switch (payIndex) {
            case 0:
                PlayData.sendPayTool(payIndex);
                break;
            case 1:
                PlayData.sendPayTool(payIndex);
                break;

            case 2:
                PlayData.sendPayTool(payIndex);
                break;
            case 3:
                PlayData.sendPayTool(payIndex);
                break;
            case 4:
                PlayData.sendPayTool(payIndex);
                break;
            case 5:
                break;
            case 6:
                PlayData.sendPayTool(payIndex);
                break;
            case 7:
                PlayData.sendPayTool(payIndex);
                break;
            case 8:
                PlayData.addTotalGold(GuiTools.totalPrizeGold);// 金币
                break;
            case 9: // 瞄准线道具
                PlayData.setBuyAimingLine(1);
                break;
            case 10:
                PlayData.sendPayTool(payIndex);
                break;
            default:
                break;
        }
    }

	/**
	 * 漏发处理
	 * 
	 * @param haveBtn
	 */
	public static void handleLeakage(List<String> haveBtn) {
		// A null list does nothing, not even a save; a non-numeric entry makes Integer.parseInt
		// throw, which stops the loop before the save.
		if (haveBtn != null) {
			for (int i = 0; i < haveBtn.size(); i++) {
				int index = Integer.parseInt(haveBtn.get(i));
				if (checkIndex(index)) {
					handleLeakage(index);
				}
			}
			// Saved once after all grants rather than after each one.
			PlayData.save();
		}
	}

	
    public static void send(int payIndex) {
        // The index is stored before the bridge is called, so a callback that arrives during
        // sendMessage already sees it.
        setPayIndex(payIndex);
        BubbleGameMain.payInterface.sendMessage(payIndex);
    }

	/**
	 * 支付失败回调
	 */
    public static void sendFail() {
        // Clears the busy flag so the UI accepts input again; for in-game items (1, 2, 10) the
        // controller is unpaused only if one exists.
        GuiTools.busy = false;
        switch (payIndex) {
            case 1 : // 彩虹球
            	if(WorldRenderer.getInstance().worldController != null){
            		WorldRenderer.getInstance().worldController.paused = false;
            	}
                break;
            case 2 :
            	if(WorldRenderer.getInstance().worldController != null){
            		WorldRenderer.getInstance().worldController.paused = false;
            	}
                break;
            case 5 :
                WorldRenderer.me.onShowFailedDialog();
                break;
            case 10 : // 炸弹
            	if(WorldRenderer.getInstance().worldController != null){
            		WorldRenderer.getInstance().worldController.paused = false;
            	}
                break;
            case 11 : // 免费转盘
                GuiTools.spinning = false;
                break;
            default :
                break;
        }

        // Bits 3..4 of switchFlag; e.g. switchFlag=8 gives 1, so a generic failure shows no
        // "Payment failed" text.
        int index = BubbleGameMain.getSwitchFlagIndex(3, 4);

        // Indexes 3 and 5 always report lack of gold and 100 reports the purchase limit; any other
        // index depends on the switch bits.
        if (payIndex == 3) {
            GuiTools.showMessage(GuiTools.stage, 300, 50, 270, 480,
                    "Lack of gold coins");
        } else if (payIndex == 5) {
            GuiTools.showMessage(GuiTools.stage, 300, 50, 270, 480,
                    "Lack of gold coins");
        } else if (payIndex == 100) {
            GuiTools.showMessage(GuiTools.stage, 300, 50, 270, 480,
                    "Gold COINS are bought more than 3 times");
        } else if(index == 0 || index == 2) {
            GuiTools.showMessage(GuiTools.stage, 300, 50, 270, 480,
                    "Payment failed");
        }

        if (payIndex == 6) {
            // A failed index 6 purchase reopens the level result dialog unless pendingPrize is 5.
            if (GuiTools.pendingPrize != 5) {
                GuiTools.createLevelResultDialog(GuiTools.stage, 3, null).show(GuiTools.stage);
            }
        }

    }

	// 支付成功
	public static void sendSuccess() {
		// Set to true on success and not reset in this method.
		GuiTools.busy = true;
		String text = null;
		switch (payIndex) {
		case 0:
			PlayData.sendPayTool(payIndex);
			text = getPayStr(payIndex);
			PlayData.setBuyChangWan(true);
			break;
		case 1:
			PlayData.sendPayTool(payIndex);
			text = getPayStr(payIndex);
			WorldRenderer.getInstance().onRainbowClicked();
			if(WorldRenderer.getInstance().worldController != null){
         		WorldRenderer.getInstance().worldController.paused = false;
         	}
			break;

		case 2:
			PlayData.sendPayTool(payIndex);
			text = getPayStr(payIndex);
			WorldRenderer.getInstance().onMetalClicked();
			if(WorldRenderer.getInstance().worldController != null){
         		WorldRenderer.getInstance().worldController.paused = false;
         	}
			break;
		case 3:
			PlayData.sendPayTool(payIndex);
			text = "You got LifeX3";
			break;
		case 4:
			PlayData.sendPayTool(payIndex);
			if (GuiTools.spinCounter != null) {
				// Gold counters are refreshed only if those widgets exist.
				GuiTools.spinCounter.setValue(PlayData.getTotalGold());
			}
			if (MapScreen.numGold != null) {
				MapScreen.numGold.setValue(PlayData.getTotalGold());
			}
			// If UiState has an upgrade waiting, the upgrade is bought now using the stored stage
			// and mode.
			if (UiState.instance.isFlag()) {
				GuiTools.buyUpgrade(UiState.instance.getStage(), UiState.instance.getMode(), false);
			}
			text = getPayStr(payIndex);
			break;

		case 5: // 复活游戏
			// The revive subtracts 300 from total gold directly instead of going through
			// sendPayTool.
			PlayData.setTotalGold(PlayData.getTotalGold() - 300);
			text = "You revived on the spot";
			WorldRenderer.me.onRebornGame();
			break;
		case 6:
			PlayData.sendPayTool(payIndex);
			text = getPayStr(payIndex);
			break;
		case 7:
			PlayData.sendPayTool(payIndex);
			text = getPayStr(payIndex);
			break;
		case 8:
			PlayData.addTotalGold(GuiTools.totalPrizeGold);// 金币
			text = "You got GoldX" + GuiTools.totalPrizeGold;
			break;
		case 9: // 瞄准线
			PlayData.setBuyAimingLine(1);
			text = "Tracer line unlocked";
			if (MapScreen.me != null) {
				MapScreen.me.lineBtnDispapper();
			}
			if (MenuScreen.instance != null) {
				MenuScreen.instance.fadeOutPopup();
			}
			break;
		case 10: // 炸弹
			PlayData.sendPayTool(payIndex);
			text = "" + getPayStr(payIndex);
			WorldRenderer.getInstance().onBombClicked();
			if(WorldRenderer.getInstance().worldController != null){
         		WorldRenderer.getInstance().worldController.paused = false;
         	}
			break;
		case 11: { // 免费转盘
			GuiTools.spin(GuiTools.stage);
			text = "Got one lucky draw chance";
			break;
		}
		case 12: { // 彩虹球的强化次数3
			GuiTools.buyUpgrade(UiState.instance.getStage(), 0, true);
			text = "Rainbow Ball spawn rate 3rd enhancement bought";
			break;
		}
		case 13: { // 闪电球强化增长率
			GuiTools.buyUpgrade(GuiTools.stage, 1, true);
			text = "Thunderball spawn rate 3rd enhancement bought";
			break;
		}
		case 14: { // 能量球的强化次数3
			GuiTools.buyUpgrade(GuiTools.stage, 2, true);
			text = "Energy Ball spawn rate 3rd enhancement bought";
			break;
		}
		case 15: { // 金币球的强化次数3
			GuiTools.buyUpgrade(GuiTools.stage, 2, true);
			text = "Gold Ball spawn rate 3rd enhancement bought";
			break;
		}
		case 16: { // 彩虹球推动距离的强化次数3
			GuiTools.buyUpgrade(GuiTools.stage, 2, true);
			text = "Rainbow Ball push distance spawn rate 3rd enhancement bought";
			break;
		}
		default:
			break;
		}
		
		int index = BubbleGameMain.getSwitchFlagIndex(3, 4);
		// The success message shows for switch values 0 or 1, while the failure message shows for
		// 0 or 2; e.g. value 2 makes success silent and failure visible.
		if (index == 0 || index == 1) {
			GuiTools.showMessage(GuiTools.stage, 360, 50, 270, 480, text);
		}
		// Saved after every success callback, including indexes that match no case.
		PlayData.save();

		if (payIndex == 6) {
			if (GuiTools.pendingPrize != 5) {
				// Unlike the failure path, the result dialog after index 6 appears only when the
				// map screen is current.
				if (BubbleGameMain.curScreen == SceneId.MAP_ID) {
					GuiTools.createLevelResultDialog(GuiTools.stage, 3, null).show(GuiTools.stage);
				}
			}
		}
		
		// A pending prize marked 5 is cleared to -1 after any successful purchase, not only index
		// 6.
		if(GuiTools.pendingPrize == 5){
			GuiTools.pendingPrize = -1;
		}
	}

	public static void setPayIndex(int payIndex) {
		GMessage.payIndex = payIndex;
	}
}
