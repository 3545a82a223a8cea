/*
 * Runs the full game with its Android launcher and a local ad server. It drives the shell through
 * the strings the game passes to adInterface.showAd, through taps on the front stage and through
 * the back key. Setup resets the ad library, starts the server and the host, and waits until the
 * placement list has been written to the "pLst" preference before the first frame, and teardown
 * stops both. Ads shown are counted by shown, and rewards are read back through PlayData.
 */
package com.telteren.bubble.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.ads.adx.AdTestSupport;
import com.ads.adx.PrefsUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.p.GMessage;
import com.evrofen.game.bubble.game.view.WorldRenderer;
import com.evrofen.game.bubble.screens.MapScreen;
import com.evrofen.game.ui.GameConfig;
import com.evrofen.game.ui.GameState;
import com.evrofen.game.ui.GuiTools;
import com.evrofen.game.ui.SceneId;
import com.facebook.appevents.AppEventsLogger;
import com.fenvilia.bxxl.app.InterstitialActivity;
import com.hl.app.SdkEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import adserver.AdServer;
import host.AndroidHost;

/**
 * The Android shell's jobs, asked for by the game through BubbleGameMain.adInterface and
 * payInterface on AndroidLauncher, with the ad network and its server stood in for. A rewarded
 * video is only offered from the cache, so a cold cache's first request takes the failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidShellTest {
	private AdServer server;
	private AndroidHost h;

	@Before
	public void start() throws Exception {
		AdTestSupport.reset();
		// Cleared so that appStartsTheAdLibraryOnce sees the value the launcher sets.
		SdkEntry.appId = null;
		// curScreen is static, so it is set back to the loading screen before each start.
		BubbleGameMain.curScreen = SceneId.INIT_ID;
		server = AdServer.start();
		h = AndroidHost.start();
		AdTestSupport.waitFor(() -> !"[]".equals(PrefsUtil.getPreference(h.launcher, "pLst", "[]")));
		h.frame();
	}

	@After
	public void stop() {
		h.stop();
		server.stop();
	}

	/** The game asks for an ad; the stand-in network answers on the main looper. */
	private void ad(String message) {
		BubbleGameMain.adInterface.showAd(message);
		// Gives the game 0.2 s of frames to handle the answer.
		h.run(0.2f);
	}

	private void untilMenu() {
		// Waits for the menu, asserts it was reached, then runs one more second.
		h.runUntil(() -> BubbleGameMain.curScreen == SceneId.MENU_ID, 120);
		assertEquals(SceneId.MENU_ID, BubbleGameMain.curScreen);
		h.run(1);
	}

	/**
	 * Matches a listener by its simple class name, so listener classes need not be imported.
	 * Hidden actors are skipped together with all of their children.
	 */
	private static Actor find(Group group, String listener) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible())
				continue;
			for (EventListener l : actor.getListeners())
				if (l.getClass().getSimpleName().equals(listener))
					return actor;
			if (actor instanceof Group) {
				Actor found = find((Group) actor, listener);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private void tap(String listener) {
		Actor actor = find(WorldRenderer.stageFront.getRoot(), listener);
		assertNotNull(listener, actor);
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// The stage does the stage-to-screen conversion itself, so the y flip and any viewport
		// scaling are applied.
		WorldRenderer.stageFront.stageToScreenCoordinates(p);
		h.tap(p.x, p.y);
	}

	/** Plays level 3 (timed) from the menu until it is lost; the reborn dialog offers the ad. */
	private GameConfig loseLevel() {
		untilMenu();
		BubbleGameMain game = (BubbleGameMain) Gdx.app.getApplicationListener();
		game.setScreen(new MapScreen(game), null);
		h.frame();
		// Energy and fresh data for level 3 are set before the level is opened from the map.
		PlayData.setEnergy(5);
		PlayData.newLevelData(3);
		MapScreen.me.onLevelClicked(3);
		h.frame();
		MapScreen.me.onPlayClicked();
		h.run(1.5f);
		h.tap(270, 480);
		h.tap(270, 480);
		GameConfig w = WorldRenderer.worldController.world;
		// Allows up to 400 frames of 0.25 s, which is 100 s of play, for the timed level to end
		// lost. The assert fails if it never does.
		for (int i = 0; i < 400 && w.gameState != GameState.GS_LOSE; i++)
			h.frame(0.25f);
		assertEquals(GameState.GS_LOSE, w.gameState);
		h.run(1);
		return w;
	}

	@Test
	public void appStartsTheAdLibraryOnce() {
		// The launcher set the app id, the server got exactly one pull, and the activation event
		// was logged.
		assertEquals("YOUR_APP_ID", SdkEntry.appId);
		assertEquals(1, server.pulls.size());
		assertTrue(AppEventsLogger.events.contains("fb_mobile_activate_app"));
	}

	@Test
	public void interstitialsAreShownAndEveryRequestIsLogged() {
		// Each message is sent twice, because the first request may only fill the cache. After the
		// pair, shown must have grown and the message must be among the logged events.
		for (String message : new String[] {"start", "Setting", "next", "menu", "mapStart"}) {
			int before = shown();
			ad(message);
			ad(message);
			assertTrue(message, shown() > before);
			assertTrue(AppEventsLogger.events.contains(message));
		}
	}

	@Test
	public void preloadShowsNoAds() {
		// The first preLoad fills the cache and the second finds both ads there. Neither shows
		// anything, and neither of the two checked codes is logged.
		new AdShow(h.launcher).preLoad(); // fills the cache
		AndroidHost.idle();
		int before = shown();
		new AdShow(h.launcher).preLoad(); // finds both ads cached
		AndroidHost.idle();
		assertEquals(before, shown());
		assertFalse(AppEventsLogger.events.contains("1405") || AppEventsLogger.events.contains("2405"));
	}

	/**
	 * Running total of InterstitialActivity launches. shown consumes Robolectric's queue of
	 * started activities, so earlier launches only survive in this field.
	 */
	private int nativeShows;

	/** Impressions logged, plus native ads that the library opened full-screen. */
	private int shown() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (intent.getComponent().getClassName().equals(InterstitialActivity.class.getName()))
				nativeShows++;
		int n = nativeShows;
		// Adds each logged impression code to the launch count.
		for (String e : AppEventsLogger.events)
			if (e.equals("1003") || e.equals("2003"))
				n++;
		return n;
	}

	@Test
	public void addGoldPaysFiftyThreeTimesADay() {
		// The first request meets a cold cache and toasts the failure, but it leaves the cache
		// filled. From zero gold each reward adds 50, up to three a day: min(i, 3) * 50 gives 50,
		// 100, 150, then 150 again with the limit toast.
		ad("addgold");
		assertEquals("failed to show ads", ShadowToast.getTextOfLatestToast());
		PlayData.setTotalGold(0);
		for (int i = 1; i <= 4; i++) {
			ad("addgold");
			assertEquals(Math.min(i, 3) * 50, PlayData.getTotalGold());
		}
		assertEquals("It has reached today's upper limit", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewDayResetsBothDailyCounters() {
		// Stores a day other than today. d % 28 + 1 turns the 28th into 1 and the 5th into 6, and
		// for every d from 1 to 31 the result differs from d.
		Util.setDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 28 + 1);
		// Both counters start past the daily limit, so the reward below only pays if the change of
		// day reset them.
		Util.setDayGoldNumber(4);
		Util.setDayNumber(4);
		PlayData.setTotalGold(0);
		ad("addgold"); // the failure path's 5
		ad("addgold"); // the reward's 50
		// 5 from the failure path plus 50 from the reward gives 55.
		assertEquals(55, PlayData.getTotalGold());
	}

	@Test
	public void rewardedVideoRefillsEnergy() {
		// The first request fills the cache. Energy is emptied only after that, and the rewarded
		// second request refills it to 3.
		ad("mapNoEnergy");
		PlayData.setEnergy(0);
		ad("mapNoEnergy");
		assertEquals(3, PlayData.getEnergy());
	}

	@Test
	public void adRevivesTheLostLevel() {
		ad("addgold"); // fills the rewarded cache
		GameConfig w = loseLevel();
		PlayData.setTotalGold(0);
		// Tapping the lost-level dialog's ad button plays the cached video. The level resumes and
		// no gold is charged.
		tap("AdShowListener");
		h.run(1);
		assertEquals(GameState.GS_RUN, w.gameState);
		assertEquals(0, PlayData.getTotalGold());
	}

	@Test
	public void failedReviveAdShowsTheFailedDialog() {
		loseLevel();
		// With no earlier request the rewarded cache is cold, so the revive fails with the toast
		// and opens the dialog holding the UpgradeListener actor.
		tap("AdShowListener");
		h.run(1);
		assertEquals("failed to show ads", ShadowToast.getTextOfLatestToast());
		assertNotNull("the failed dialog", find(WorldRenderer.stageFront.getRoot(), "UpgradeListener"));
	}

	@Test
	public void payPackReachesTheGameOnItsThread() {
		untilMenu();
		assertEquals(0, GuiTools.getPayMessageType(15));
		PlayData.setTotalGold(0);
		// Sends message 4 from the game side. After 0.1 s of frames the pack's 960 gold has been
		// added starting from zero.
		GMessage.send(4);
		h.run(0.1f);
		assertEquals(960, PlayData.getTotalGold());
	}

	@Test
	public void backOnTheMenuAsksBeforeQuitting() {
		untilMenu();
		int before = shown();
		// Back on the menu opens the titled quit dialog and shows an ad with it.
		h.key(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bubble Shooter", shadowOf(dialog).getTitle());
		assertTrue(shown() > before);
		// Negative closes the dialog and leaves the launcher running. Positive, once the looper
		// and one frame have passed the click on, finishes the launcher.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AndroidHost.idle();
		assertFalse(dialog.isShowing());
		assertFalse(h.launcher.isFinishing());
		h.key(KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AndroidHost.idle(); // the dialog hands the click on
		h.frame();
		assertTrue(h.launcher.isFinishing());
	}
}
