/*
 * Serves as the game's libGDX entry point and holds static state that other classes read directly:
 * the switch bit field, the ad and payment bridges, and the current and previous screen ids. The
 * platform side must call setPayInterface before create, because create reads switchFlag from it
 * through initGameConfigFromAndroid. create loads settings, tasks, save data, the guide and tips,
 * then opens a LoadingScreen. dispose reports the highest level through adInterface, then clear()
 * releases timers, managers and assets before the host shuts down.
 */
package com.evrofen.game.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Timer;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.p.AdInterface;
import com.evrofen.game.bubble.game.p.PayInterface;
import com.evrofen.game.bubble.screens.MapScreen;
import com.evrofen.game.ui.AssetLoader;
import com.evrofen.game.ui.BoardSize;
import com.evrofen.game.ui.DateRecord;
import com.evrofen.game.ui.FloatingText;
import com.evrofen.game.ui.GameAssets;
import com.evrofen.game.ui.GameHost;
import com.evrofen.game.ui.GameSettings;
import com.evrofen.game.ui.GuideView;
import com.evrofen.game.ui.GuiTools;
import com.evrofen.game.ui.LevelInfo;
import com.evrofen.game.ui.LoadAwardManager;
import com.evrofen.game.ui.LoadingScreen;
import com.evrofen.game.ui.MenuScreen;
import com.evrofen.game.ui.SceneId;
import com.evrofen.game.ui.SoundPlayer;
import com.evrofen.game.ui.TaskManager;
import com.evrofen.game.ui.TipManager;
import com.evrofen.game.ui.TransitionEffect;

public class BubbleGameMain extends GameHost {
	public final static String TAG = "BubbleGameMain";

	/**
	 * Set in create: true when PlayData finds no saved archive, false otherwise.
	 */
	public static boolean isFirstLogin = true;
	/**
	 * Bit field filled from payInterface at startup; callers read ranges of bits with
	 * getSwitchFlagIndex, and GMessage reads bits 3..4.
	 */
	public static int switchFlag = 0;
	public static SceneId curScreen = SceneId.INIT_ID;

	private int logLevel = Gdx.app.LOG_INFO;
	
	public BubbleGameMain() {
	}

	public BubbleGameMain(int logLevel) {
		this.logLevel = logLevel;
		// Raises the priority of whichever thread constructs the game.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	}

	public static int getSwitchFlag() {
		return switchFlag;
	}

	/**
	 * Extracts the bits start..end (inclusive) of switchFlag, shifted down to bit 0.
	 */
	public static int getSwitchFlagIndex(int start, int end) {
		// The mask is built by summing 2^i over the range, e.g. start=3, end=4 gives 8+16=24; with
		// switchFlag=26 (11010b), 26&24=24 and 24>>3=3.
		int tempIndex = 0;
		int sf = BubbleGameMain.switchFlag;
		if (end >= start && start >= 0) {
			for (int i = start; i <= end; i++) {
				tempIndex += Math.pow(2, i);
			}
			sf = (sf & tempIndex);
			tempIndex = sf >> start;
		} else {
			// A reversed or negative range returns -1, which callers comparing against 0, 1 or 2
			// treat as no match.
			Gdx.app.error(TAG,
					"getSwitchFlagIndex beginIndex <endIndex error");
			return -1;
		}
		return tempIndex;
	}

	public static AdInterface adInterface;

	/**
	 * payInterface must already be set, or this throws a NullPointerException.
	 */
	public static void initGameConfigFromAndroid() {
		switchFlag = payInterface.getSwitchFlag();
	}

	public static PayInterface payInterface;

	public static boolean isFirst = true;
	public static boolean countTime = false;
	public static void setAdInterface(AdInterface adInterface) {
		BubbleGameMain.adInterface = adInterface;
	}

	public static void setPayInterface(PayInterface payInterface) {
		BubbleGameMain.payInterface = payInterface;
	}

	public static void setSwitchFlag(int switchFlag) {
		BubbleGameMain.switchFlag = switchFlag;
	}

	public static void updateScreenID(SceneId curId, SceneId lastId) {
		curScreen = curId;
		lastScreen = lastId;
	}

	public static SceneId lastScreen = SceneId.INIT_ID;

	public static int lastLevel=0;
	public void clear() {
		// Timers are cleared and stopped before anything is released, so no queued task runs
		// against the state released below.
		Timer.instance().clear();
		Timer.instance().stop();

		TipManager.release();
		GuiTools.resetAll();
		MapScreen.clear();
		MenuScreen.cancelTimer();

		LevelInfo.reset();
		BoardSize.reset();

		FloatingText.clearPool();
		GuideView.clearViews();

		SoundPlayer.release();
		AssetLoader.release();
		GameAssets.INSTANCE.dispose();
	}

	@Override
	public void create() {
		Gdx.app.setLogLevel(logLevel);
		PlayData.initMap();
		GameAssets.INSTANCE.createBaseEffects();

		// After this check isFirst is true on every create, whatever its previous value.
		if (!isFirst) {
			isFirst = true;
		}
		countTime = false;
		// Settings are loaded first so the music and sound switches applied next reflect the saved
		// values.
		GameSettings.instance.load();
		SoundPlayer.setMusicEnabled(GameSettings.instance.musicOn);
		SoundPlayer.setSoundEnabled(GameSettings.instance.soundOn);

		TaskManager.getInstance().loadTasks();
		TaskManager.getInstance().unlockTasks();
		
		LoadAwardManager.getInstance().loadData();
		
		PlayData.load();
		// The guide is read as a string from the internal asset guide/guide.json.
		PlayData.loadGuide(Gdx.files.internal("guide/guide.json").readString());
		TaskManager.getInstance().resetIfNewDay(new DateRecord());
		TipManager.load();

		initGameConfigFromAndroid();
		GuiTools.loadUpgradeValues();
		GuiTools.loadUpgradeCosts();
		GuiTools.savePayInfo();
		GuiTools.loadPrizeTables();
		getSwitchFlagIndex(5, 7);
		
		if (PlayData.isExistArchive() == false) {// 如果不存在玩家档案
			isFirstLogin = true;
		} else {
			isFirstLogin = false;
		}
		TransitionEffect.start(2.0f, 3, 5, Interpolation.pow2Out);
		// Both ids are set to LOAD_ID before the loading screen is shown, so code reading
		// lastScreen sees no earlier screen.
		updateScreenID(SceneId.LOAD_ID, SceneId.LOAD_ID);
		setScreen(new LoadingScreen(this), null);
	}

	@Override
	public void dispose() {
		// Runs before clear(), while PlayData still holds the current maximum level; the message
		// takes the form "GameEnd|<level>".
		adInterface.showAd("GameEnd|" + PlayData.getCurMaxLevel());
		clear();
		super.dispose();
		System.gc();
	}
}
