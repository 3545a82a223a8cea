/*
 * Drives the game through an Android host under Robolectric and checks the level map, the play
 * dialog, energy regeneration, saving and win handling by real taps and frame runs. Shared static
 * helpers do four jobs: start the host up to the menu or the map, find actors by listener type,
 * tap an actor's screen centre after scrolling it into view, and clear or backdate the local save.
 * MapDialogsTest reuses these helpers. Tests read and set PlayData's static state directly, and
 * every test starts the host before touching it. A relaunch through startToMenu brings back
 * whatever the last PlayData.save wrote.
 */
package com.evrofen.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.screens.MapScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.locks.LockSupport;

import host.AndroidHost;

/** Issue 6: the level map, level start, energy and the saved player data, run through AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
public class LevelMapTest {
	/**
	 * Local save file that the tests delete, backdate and check; the same path with "_tmp"
	 * appended is its twin, which a load falls back to when only that twin exists.
	 */
	static final String SAVE = ".s/fqhx_game_bubble_0";

	/**
	 * The live screen is taken as the first processor of the input multiplexer, so instanceof
	 * checks on the result tell which screen is showing.
	 */
	static Object screen() {
		return ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first();
	}

	/** A tap on the actor's centre, in screen pixels, after scrolling it into view as a player would. */
	static void tap(AndroidHost h, Actor a) {
		// Walks from the actor up to the root and scrolls every enclosing ScrollPane to it,
		// centred vertically only; updateVisualScroll snaps the pane at once, and a frame applies
		// the new layout before the coordinates below are read.
		for (Actor p = a; p != null; p = p.getParent()) {
			if (p instanceof ScrollPane) {
				Vector2 v = a.localToAscendantCoordinates(((ScrollPane) p).getActor(), new Vector2());
				((ScrollPane) p).scrollTo(v.x, v.y, a.getWidth(), a.getHeight(), false, true);
				((ScrollPane) p).updateVisualScroll();
				h.frame();
			}
		}
		// The actor's local centre goes to stage coordinates and then to screen pixels, which
		// flips y to the screen's y-down axis that the host's tap expects.
		Vector2 p = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		h.tap(p.x, p.y);
	}

	/**
	 * Direct children are checked first, counting nth down on each matching listener, then each
	 * child group is searched with what is left of nth; an actor with two matching listeners
	 * counts twice, and null means no match.
	 */
	static Actor withListener(Group root, Class<?> type, int nth) {
		for (Actor a : root.getChildren()) {
			for (EventListener l : a.getListeners()) {
				if (type.isInstance(l) && nth-- == 0) return a;
			}
		}
		for (Actor a : root.getChildren()) {
			if (a instanceof Group) {
				Actor found = withListener((Group) a, type, nth);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Starts AndroidLauncher (the host finishes a game still running first) and waits for the menu. */
	static AndroidHost startToMenu() {
		AndroidHost h = AndroidHost.start();
		// Waits until the menu's scene id is current, with 120 as runUntil's limit; the extra 1.5
		// s lets the menu finish opening before any tap.
		h.runUntil(() -> BubbleGameMain.curScreen == SceneId.MENU_ID, 120);
		assertTrue(screen() instanceof MenuScreen);
		h.run(1.5f);
		return h;
	}

	static AndroidHost startToMap() {
		AndroidHost h = startToMenu();
		// A tap at this fixed screen point has to bring up the map, as the assertion below checks.
		h.tap(270, 480);
		h.run(1f);
		assertTrue(screen() instanceof MapScreen);
		return h;
	}

	static void clearSave() {
		// Both files go, so the next start finds no save at all and counts as a first login.
		Gdx.files.local(SAVE).delete();
		Gdx.files.local(SAVE + "_tmp").delete();
	}

	@Test
	public void mapShowsLevelsAndFlagAndBackReturnsToMenu() {
		AndroidHost h = startToMap();
		MapScreen map = MapScreen.me;
		assertEquals(28, LevelInfo.points.size);
		ImageButton first = map.stage.getRoot().findActor("level_1");
		ImageButton last = map.stage.getRoot().findActor("level_28");
		// White marks a playable level and gray a locked one; the win test's unlock of level 3
		// shows the same colours.
		assertEquals(Color.WHITE, first.getImage().getColor());
		assertEquals(Color.GRAY, last.getImage().getColor());
		LevelInfo top = PlayData.getLevelPoint(PlayData.getCurMaxLevel());
		// The flag's x plus its origin x must sit within one pixel of the highest reached level's
		// position.
		assertEquals(top.getPosition().x, map.imgCurLevel.getX() + map.imgCurLevel.getOriginX(), 1f);
		h.key(KeyEvent.KEYCODE_BACK);
		h.run(1f);
		assertTrue(screen() instanceof MenuScreen);
	}

	/** Level 5's button lies under the map's cloud effect, which must not take the tap. */
	@Test
	public void playDialogBuysAToolSpendsEnergyAndOpensTheLevel() {
		AndroidHost h = startToMap();
		// Gold to buy a tool, and three energy so that one play leaves two. Level 5 is made the
		// top level with its data present, so its button can be played.
		PlayData.setTotalGold(5000);
		PlayData.setEnergy(3);
		PlayData.setCurMaxLevel(5);
		PlayData.newLevelData(5);
		tap(h, MapScreen.me.stage.getRoot().findActor("level_5"));
		h.run(1f);
		Dialog dialog = MapScreen.me.dialogPlay;
		assertNotNull(dialog.getStage());
		tap(h, withListener(dialog, ToolBuyListener.class, 0));
		// The first tool's price is taken from the gold at once, and the play tap spends one
		// energy before the level loads.
		assertEquals(5000 - GuiTools.getEnGameToolPrice(1), PlayData.getTotalGold());
		tap(h, withListener(dialog, PlayClickListener.class, 0));
		assertEquals(2, PlayData.getEnergy());
		h.run(4f);
		assertTrue(screen() instanceof GameScreen);
		assertEquals(5, PlayData.getCurPlayLevel());
	}

	@Test
	public void energyRegeneratesCatchesUpAndGatesLevelsAtZero() {
		startToMenu();
		// With the repeating timer cancelled, only the manual tick changes energy. From a
		// countdown of 1, one tick lifts energy from 4 to the maximum of 5 and restarts the
		// countdown at 900 seconds, that is 15 minutes.
		MenuScreen.cancelTimer();
		PlayData.setMaxEnergy(5);
		PlayData.setEnergy(4);
		MenuScreen.energyCountdown = 1;
		MenuScreen.instance.tickEnergy();
		assertEquals(5, PlayData.getEnergy());
		assertEquals(900, MenuScreen.energyCountdown);

		// 50 minutes away: three points of 15 minutes, and 5 of the next 15 already run (less the start-up time).
		PlayData.setEnergy(0);
		PlayData.save();
		backdateSave(50);
		AndroidHost h = startToMenu();
		assertEquals(3, PlayData.getEnergy());
		// 600 is 900 less the 300 seconds already run; the delta of 60 covers start-up time.
		assertEquals(600, MenuScreen.energyCountdown, 60);

		h.tap(270, 480);
		h.run(1f);
		PlayData.setEnergy(0);
		tap(h, MapScreen.me.stage.getRoot().findActor("level_1"));
		// With no energy, the level tap opens GuiTools.levelDialog on the map's stage instead of
		// starting the level.
		assertSame(MapScreen.me.stage, GuiTools.levelDialog.getStage());
	}

	/** The energy timer's ticks change the map's countdown and the play data in frames only, on the game's thread. */
	@Test
	public void energyTimerTicksReachTheMapOnlyInFrames() {
		AndroidHost h = startToMap();
		// One point below the maximum keeps the countdown running and visible.
		PlayData.setEnergy(PlayData.getMaxEnergy() - 1);
		assertTrue(h.runUntil(() -> MapScreen.showTime.isVisible(), 5));
		int countdown = MenuScreen.energyCountdown;
		// For 2.5 s of wall time with no frame, the countdown must not move, so the timer's ticks
		// are queued; the single frame after it applies them.
		LockSupport.parkNanos(2500000000L);
		assertEquals(countdown, MenuScreen.energyCountdown);
		h.frame();
		assertTrue(MenuScreen.energyCountdown < countdown);
	}

	/** Rewrites the save file's last_date as if it was saved the given minutes ago. */
	static void backdateSave(int minutes) {
		FileHandle file = Gdx.files.local(SAVE);
		String json = SaveFileCodec.load(file);
		DateRecord then = new DateRecord();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, -minutes);
		then.update(c);
		// Matches last_date with or without quotes on the key, with any spacing and a quoted
		// value, and rewrites the first match with yesterday-style DateRecord text built from the
		// shifted calendar.
		json = json.replaceFirst("\"?last_date\"?\\s*:\\s*\"[^\"]*\"", "\"last_date\":\"" + then + "\"");
		SaveFileCodec.save(file, json);
	}

	@Test
	public void playDataSurvivesARelaunchAndAFirstStartBeginsWithoutASave() {
		startToMenu();
		// The save is cleared only after a first start, since Gdx.files exists once the host runs;
		// the relaunch after it then finds no save.
		clearSave();
		startToMap();
		assertTrue(BubbleGameMain.isFirstLogin);
		PlayData.setTotalGold(777);
		PlayData.setEnergy(2);
		PlayData.setCurMaxLevel(3);
		PlayData.newLevelData(2).setStars(2);
		PlayData.save();
		assertTrue(Gdx.files.local(SAVE).exists());
		// A finished save leaves the main file and no _tmp twin.
		assertFalse(Gdx.files.local(SAVE + "_tmp").exists());

		// A save cut off after its old file was deleted leaves only the _tmp twin; load takes it.
		Gdx.files.local(SAVE).moveTo(Gdx.files.local(SAVE + "_tmp"));
		// In-memory values are reset so that the checks after the relaunch can only pass if the
		// load read the _tmp file.
		PlayData.setTotalGold(0);
		PlayData.setEnergy(0);
		PlayData.setCurMaxLevel(1);
		PlayData.setLevelDatas(null);
		startToMenu();
		assertFalse(BubbleGameMain.isFirstLogin);
		assertEquals(777, PlayData.getTotalGold());
		assertEquals(2, PlayData.getEnergy());
		assertEquals(3, PlayData.getCurMaxLevel());
		assertEquals(2, PlayData.getLevelData(2).getStar());
	}

	@Test
	public void winRaisesStarsByThresholdNeverLowersThemAndTheMapWalksTheFlagToTheUnlockedLevel() {
		AndroidHost h = startToMap();
		// Level data is cleared, and level 2 is made both the top level and the one being played.
		PlayData.setLevelDatas(null);
		PlayData.setEnergy(5);
		PlayData.setCurMaxLevel(2);
		PlayData.setCurPlayLevel(2);
		LevelData data = PlayData.getCurPlayLevelData();
		// Fresh groups, a button with no drawable and an empty table only give playWinAnimations
		// actors to work on; the asserts look at the play data alone.
		Group[] a = { new Group(), new Group(), new Group() }, b = { new Group(), new Group(), new Group() };
		ImageButton button = new ImageButton((Drawable) null);

		// A score equal to threshold index 1 earns 2 stars, and winning the top level unlocks
		// level 3.
		data.setScore(PlayData.getCurPlayLevelPoint().getStarScore(1));
		GuiTools.playWinAnimations(a, b, button, button, button, new Table());
		assertEquals(2, data.getStars());
		assertEquals(3, PlayData.getCurMaxLevel());

		// A weaker replay keeps the stars, and unlocks nothing since level 2 is no longer the top.
		data.setScore(PlayData.getCurPlayLevelPoint().getStarScore(0));
		GuiTools.playWinAnimations(a, b, button, button, button, new Table());
		assertEquals(2, data.getStars());
		assertEquals(3, PlayData.getCurMaxLevel());

		// Continue after the win: the map comes back with NEXT_LEVEL and walks the flag on.
		PlayData.nextCurPlayLevel();
		GameHost game = (GameHost) Gdx.app.getApplicationListener();
		// Level 3's data does not exist until the NEXT_LEVEL map has run for a while. After that,
		// its button turns white, the flag sits on it and the play dialog holds 3 as its user
		// object.
		MapScreen map = new MapScreen(game, ResultType.NEXT_LEVEL);
		game.setScreen(map, null);
		assertFalse(PlayData.hasLevelData(3));
		h.run(2f);
		assertTrue(PlayData.hasLevelData(3));
		assertEquals(Color.WHITE, ((ImageButton) map.stage.getRoot().findActor("level_3")).getImage().getColor());
		assertEquals(LevelInfo.levels.get(3).getPosition().x, map.imgCurLevel.getX() + map.imgCurLevel.getOriginX(), 1f);
		assertEquals(3, map.dialogPlay.getUserObject());
	}
}
