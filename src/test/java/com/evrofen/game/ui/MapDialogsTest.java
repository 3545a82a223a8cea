/*
 * Opens each map dialog by tapping the actor that carries its click listener: settings, lucky
 * spin, daily tasks, sign-in, wheel packs and strength upgrades. It then checks the effects on
 * PlayData, GameSettings and the shown labels, and relaunches to the menu to prove the changes
 * were saved. Helpers search the whole stage tree for listener types or label prefixes and scroll
 * nested panes before a tap. Another helper pushes every date in the save back one day, so the
 * daily resets fire on the next start. Tests that force the wheel's shared weight array restore it
 * in a finally block, so a failing assertion cannot leave the config skewed for later tests.
 */
package com.evrofen.game.ui;

import static com.evrofen.game.ui.LevelMapTest.startToMap;
import static com.evrofen.game.ui.LevelMapTest.startToMenu;
import static com.evrofen.game.ui.LevelMapTest.tap;
import static com.evrofen.game.ui.LevelMapTest.withListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.p.AdInterface;
import com.evrofen.game.bubble.game.t.Task;
import com.evrofen.game.bubble.screens.MapScreen;
import com.telteren.bubble.android.ConfigParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import host.AndroidHost;

/** Issue 7: the map's dialogs, each opened from its map button and run by taps through AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
public class MapDialogsTest {

	static Group root() {
		return MapScreen.me.stage.getRoot();
	}

	static void tapOn(AndroidHost h, Class<?> listener) {
		// Fails with the listener's simple name when no actor on the map stage carries it;
		// otherwise taps the first one and runs a second so the dialog can animate.
		Actor a = withListener(root(), listener, 0);
		assertNotNull(listener.getSimpleName(), a);
		tap(h, a);
		h.run(1f);
	}

	/** Every actor under the group with a listener of the type. */
	static List<Actor> all(Group group, Class<?> type, List<Actor> out) {
		// Depth-first with each parent before its children; an actor with two matching listeners
		// is added twice, and the list passed in is the one returned.
		for (Actor a : group.getChildren()) {
			for (EventListener l : a.getListeners()) if (type.isInstance(l)) out.add(a);
			if (a instanceof Group) all((Group) a, type, out);
		}
		return out;
	}

	/** A tap on the actor, first scrolled into view like a player would. */
	static void tapIn(AndroidHost h, Actor a) {
		// Each enclosing pane is first scrolled with its default centring; tap then scrolls again
		// with vertical centring and a frame before tapping.
		for (Actor p = a; p != null; p = p.getParent()) {
			if (p instanceof ScrollPane) {
				ScrollPane pane = (ScrollPane) p;
				Vector2 v = a.localToAscendantCoordinates(pane.getActor(), new Vector2());
				pane.scrollTo(v.x, v.y, a.getWidth(), a.getHeight());
				pane.updateVisualScroll();
			}
		}
		tap(h, a);
		h.run(1f);
	}

	static boolean shows(Group group, String prefix) {
		for (Actor a : group.getChildren()) {
			// Depth-first search for any Label whose text begins with the prefix.
			if (a instanceof Label && ((Label) a).getText().toString().startsWith(prefix)) return true;
			if (a instanceof Group && shows((Group) a, prefix)) return true;
		}
		return false;
	}

	/** Rewrites every date in the save as if it was saved a day earlier. */
	static void saveYesterday() {
		// Saving first makes the file hold the current state. Every stamp of the form
		// digits-digits-digits digits:digits:digits is then replaced with the text of a DateRecord
		// set one day back.
		PlayData.save();
		FileHandle file = Gdx.files.local(LevelMapTest.SAVE);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		DateRecord then = new DateRecord();
		then.update(c);
		SaveFileCodec.save(file, SaveFileCodec.load(file).replaceAll("\\d+-\\d+-\\d+ \\d+:\\d+:\\d+", then.toString()));
	}

	/** Gives one sector all of the wheel's weight and returns the old weights. */
	static int[] weights(int sector) {
		// Changes the live config array in place, so the given sector is the only one with nonzero
		// weight; the returned clone lets the caller copy the old weights back.
		int[] w = ConfigParameter.getInstance().SPIN_PROBABILITY, old = w.clone();
		Arrays.fill(w, 0);
		w[sector] = 1;
		return old;
	}

	@Test
	public void settingsSwitchMusicAndSoundShowTheirStateAndKeepIt() {
		AndroidHost h = startToMap();
		// Both switches start on. Music off stops the main track and swaps its mark to the set_f3
		// region, sound off clears soundOn, music on starts the track again, and cancel takes the
		// dialog off the stage.
		GameSettings.instance.musicOn = true;
		GameSettings.instance.soundOn = true;
		tapOn(h, SettingClickListener.class);
		tap(h, GuiTools.musicOffButton);
		assertFalse(GameSettings.instance.musicOn);
		assertFalse(AssetLoader.getMusic("main_music.mp3").isPlaying());
		Image mark = GuiTools.musicOffButton.findActor("bg_close_1");
		assertSame(GameAssets.INSTANCE.selectEffects.findRegion("set/set_f3"), ((TextureRegionDrawable) mark.getDrawable()).getRegion());
		tap(h, GuiTools.voiceOffButton);
		assertFalse(GameSettings.instance.soundOn);
		tap(h, GuiTools.musicOnButton);
		assertTrue(GameSettings.instance.musicOn);
		assertTrue(AssetLoader.getMusic("main_music.mp3").isPlaying());
		tapOn(h, CancelDialogListener.class);
		assertNull(GuiTools.musicOnButton.getStage());

		// soundOn is changed only in memory; the relaunch reads back the saved false, while
		// musicOn stays as it was saved.
		GameSettings.instance.soundOn = true;
		startToMenu();
		assertTrue(GameSettings.instance.musicOn);
		assertFalse(GameSettings.instance.soundOn);
	}

	@Test
	public void luckySpinIsFreeOnceADayThenPricedLandsByWeightAndResetsNextDay() {
		AndroidHost h = startToMap();
		// Sector 2 is forced, three daily spins are granted and the spin count starts at 0.
		int[] old = weights(2);
		int gold;
		try {
			PlayData.setDayLucySpinTimes(3);
			PlayData.setSpinTimes(0);
			PlayData.setTotalGold(1000);
			tapOn(h, SpinClickListener.class);
			for (int i = 0; i < 3; i++) {
				tapOn(h, LuckySpinListener.class);
				h.run(5f);
			}
			// Only the 500-gold sector has weight; the first spin of the day is free.
			gold = 1000 + 3 * 500 - BubbleGameMain.payInterface.getMsgSpinPrice(1) - BubbleGameMain.payInterface.getMsgSpinPrice(2);
			assertEquals(gold, PlayData.getTotalGold());
			assertEquals(0, PlayData.getDayLucySpinTimes());
			assertEquals(3, PlayData.getSpinTimes());
		} finally {
			System.arraycopy(old, 0, ConfigParameter.getInstance().SPIN_PROBABILITY, 0, old.length);
		}
		// After the save is backdated, the relaunch keeps the saved gold but resets the daily
		// spins to 3 and the spin count to 0.
		saveYesterday();
		PlayData.setTotalGold(0);
		startToMenu();
		assertEquals(gold, PlayData.getTotalGold());
		// The menu resets the spins on a later day, also in a later year.
		assertEquals(3, PlayData.getDayLucySpinTimes());
		assertEquals(0, PlayData.getSpinTimes());
	}

	@Test
	public void dailyTaskCountsGoesWhereItNamesIsClaimedOnceAndResetsNextDay() {
		AndroidHost h = startToMap();
		TaskManager tasks = TaskManager.getInstance();
		// Tasks are reset first so that task index 5 starts from scratch. Every go-to actor of
		// that task is tapped, which brings up the upgrade row used just after.
		tasks.dailyResetAll();
		Task strength = tasks.tasks.get(5);
		PlayData.setTotalGold(5000);
		PlayData.setUpGoldNum(0);
		tapOn(h, DailyTaskClickListener.class);
		for (Actor go : all(root(), TaskGoToListener.class, new ArrayList<>())) {
			for (EventListener l : go.getListeners()) if (l instanceof TaskGoToListener && ((TaskGoToListener) l).task == strength) tapIn(h, go);
		}
		tap(h, GuiTools.upgradeButtons[3]);
		// The state moves to 2 once the upgrade completes the task, 3 once it is claimed, and back
		// to 1 with progress 0 on a later day.
		assertEquals(2, strength.state);
		assertEquals(1, tasks.countRewardable());
		tapOn(h, QuitSaveListener.class);
		tapOn(h, DailyTaskClickListener.class);
		int gold = PlayData.getTotalGold();
		// The claim adds 200 gold and removes the only reward button, so a second claim finds
		// nothing to tap.
		tapIn(h, withListener(root(), TaskRewardListener.class, 0));
		assertNull(withListener(root(), TaskRewardListener.class, 0));
		assertEquals(gold + 200, PlayData.getTotalGold());
		assertEquals(3, strength.state);

		startToMenu();
		assertEquals(3, tasks.tasks.get(5).state);
		saveYesterday();
		startToMenu();
		assertEquals(1, tasks.tasks.get(5).state);
		assertEquals(0, tasks.tasks.get(5).progress);
	}

	@Test
	public void signInGrantsTodaysRewardsOnceAndKeepsTheClaim() {
		AndroidHost h = startToMap();
		// A null claim date makes today's award claimable. The slots of the before and after
		// arrays are metal, rainbow, a third slot held at 0, gold and bomb, in that order.
		PlayData.setLastGetLoginAwardDate(null);
		tapOn(h, SignClickListener.class);
		LoadAwardManager award = LoadAwardManager.getInstance();
		int day = award.curIndex;
		LoadAwardData data = award.getData().getAwards().get(day);
		int[] before = { PlayData.getBallMetalCount(), PlayData.getBallRainbowCount(), 0, PlayData.getTotalGold(), PlayData.getBallBombCount() };
		Actor button = all(award.dialog, AwardItemClickListener.class, new ArrayList<>()).get(day);
		// The button is tapped twice, a second apart; the loop below shows each slot grows by its
		// award amount once, and only where that slot's type is above zero.
		tap(h, button);
		h.run(1f);
		tap(h, button);
		h.run(1f);
		int[] after = { PlayData.getBallMetalCount(), PlayData.getBallRainbowCount(), 0, PlayData.getTotalGold(), PlayData.getBallBombCount() };
		for (int k = 0; k < before.length; k++) {
			assertEquals(before[k] + (data.getTypes()[k] > 0 ? data.getNums()[k] : 0), after[k]);
		}
		assertTrue(PlayData.getLoadAwardIndex(day));
		assertFalse(award.canTakeToday());

		// Gold is zeroed in memory only, and the relaunch must restore the claimed total and keep
		// today's claim.
		PlayData.setTotalGold(0);
		startToMenu();
		assertEquals(after[3], PlayData.getTotalGold());
		assertTrue(PlayData.getLoadAwardIndex(day));
		assertFalse(award.canTakeToday());
	}

	/** Today's award was taken before the map opened; past midnight it is taken again on the same map. */
	@Test
	public void signInPastMidnightOnAMapBuiltAfterTheClaimHidesTheRedDot() {
		AndroidHost h = startToMenu();
		// The claim is dated today but the today flag is false when the map is built; the date is
		// then moved back a day, so the same map sees today's award as unclaimed again.
		PlayData.setLastGetLoginAwardDate(new DateRecord());
		PlayData.setGetTodayLoadAward(false);
		h.tap(270, 480);
		h.run(1f);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		PlayData.getLastGetLoginAwardDate().update(c);
		tapOn(h, SignClickListener.class);
		LoadAwardManager award = LoadAwardManager.getInstance();
		Actor button = all(award.dialog, AwardItemClickListener.class, new ArrayList<>()).get(award.curIndex);
		tap(h, button);
		h.run(1f);
		tap(h, button);
		h.run(1f);
		assertFalse(award.canTakeToday());
		assertFalse(root().findActor("sign_red").isVisible());
	}

	@Test
	public void packFromTheWheelIsPaidGrantedAndToldAndFreeGoldAsksForAnAd() {
		AndroidHost h = startToMap();
		// Forcing sector 5 makes the spin land on the pack, which opens levelDialog on the map's
		// stage.
		int[] old = weights(5);
		try {
			PlayData.setDayLucySpinTimes(3);
			PlayData.setSpinTimes(0);
			tapOn(h, SpinClickListener.class);
			tapOn(h, LuckySpinListener.class);
			h.run(5f);
		} finally {
			System.arraycopy(old, 0, ConfigParameter.getInstance().SPIN_PROBABILITY, 0, old.length);
		}
		// The mystery box pack: steel and rainbow balls, as many as PayConstant's row 6 says.
		assertSame(MapScreen.me.stage, GuiTools.levelDialog.getStage());
		int metal = PlayData.getBallMetalCount(), rainbow = PlayData.getBallRainbowCount();
		tap(h, withListener(GuiTools.levelDialog, PayClickListener.class, 0));
		h.run(0.5f);
		assertEquals(metal + PayConstant.getPayType(6).get(0), PlayData.getBallMetalCount());
		assertEquals(rainbow + PayConstant.getPayType(6).get(1), PlayData.getBallRainbowCount());
		assertTrue(shows(root(), "You got Steel Ball"));
		tapOn(h, HideDialogListener.class);

		List<String> asked = new ArrayList<>();
		AdInterface ads = BubbleGameMain.adInterface;
		// The ad hook is swapped for a lambda that records each requested name. Tapping the
		// free-gold dialog's pay button must request "addgold" exactly once, and the finally block
		// puts the real hook back.
		BubbleGameMain.adInterface = asked::add;
		try {
			tapOn(h, DialogClickListener.class);
			tap(h, withListener(GuiTools.levelDialog, PayClickListener.class, 0));
		} finally {
			BubbleGameMain.adInterface = ads;
		}
		assertEquals(Arrays.asList("addgold"), asked);

		// Metal balls are zeroed in memory, and the relaunch must bring back the saved count, pack
		// included.
		PlayData.setBallMetalCount(0);
		startToMenu();
		assertEquals(metal + PayConstant.getPayType(6).get(0), PlayData.getBallMetalCount());
	}

	@Test
	public void strengthRowUpgradesOneTierPerTapForGoldAndKeepsIt() {
		AndroidHost h = startToMap();
		PlayData.setTotalGold(10000);
		PlayData.setUpColorNum(0);
		int rate = PlayData.getBallColorRate();
		// Each round opens the strength panel, buys one tier of row 0 and quits with a save. Two
		// rounds cost the tier 0 and tier 1 prices and raise the colour rate by colorRates[0] +
		// colorRates[1].
		for (int tier = 0; tier < 2; tier++) {
			tapOn(h, StrengthClickListener.class);
			tap(h, GuiTools.upgradeButtons[0]);
			tapOn(h, QuitSaveListener.class);
		}
		int cost = BubbleGameMain.payInterface.getMsgStrengthPrice(0, 0) + BubbleGameMain.payInterface.getMsgStrengthPrice(0, 1);
		assertEquals(10000 - cost, PlayData.getTotalGold());
		assertEquals(2, PlayData.getUpColorNum());
		assertEquals(rate + GuiTools.colorRates[0] + GuiTools.colorRates[1], PlayData.getBallColorRate());
		// Each row's toast names its own upgrade.
		PlayData.setUpBombNum(0);
		tapOn(h, StrengthClickListener.class);
		tap(h, GuiTools.upgradeButtons[2]);
		assertTrue(shows(root(), "Bomb Ball blast range enhanced to LV 1"));
		tapOn(h, QuitSaveListener.class);

		// The upgrade count and rate are zeroed in memory, so only the saved values can pass the
		// checks after the relaunch.
		PlayData.setUpColorNum(0);
		PlayData.setBallColorRate(0);
		startToMenu();
		assertEquals(2, PlayData.getUpColorNum());
		assertEquals(rate + GuiTools.colorRates[0] + GuiTools.colorRates[1], PlayData.getBallColorRate());
	}
}
