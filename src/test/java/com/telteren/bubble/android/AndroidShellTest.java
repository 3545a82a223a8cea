package com.telteren.bubble.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.ads.adx.AdTestSupport;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.p.GMessage;
import com.evrofen.game.bubble.game.view.WorldRenderer;
import com.evrofen.game.ui.GameAssets;
import com.evrofen.game.ui.GameScreen;
import com.evrofen.game.ui.GameState;
import com.evrofen.game.ui.GuiTools;
import com.evrofen.game.ui.MenuScreen;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.hl.app.SdkEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adserver.AdServer;
import host.AndroidHost;

/**
 * The Android shell's jobs, asked for by the game through BubbleGameMain.adInterface and
 * payInterface on AndroidLauncher, with the ad network and its server stood in for.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidShellTest {
	private AdServer server;
	private AndroidHost h;
	private final List<String> services = new ArrayList<>();

	@Before
	public void start() throws Exception {
		AdTestSupport.reset();
		server = AdServer.start();
		h = AndroidHost.start();
		// Android would run the services the app started; here they are run in turn.
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			services.add(intent.getComponent().getClassName());
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
		AdTestSupport.waitFor(() -> !server.pulls.isEmpty());
		for (int i = 0; i < 600 && GameAssets.INSTANCE.bubbleEffects == null; i++)
			h.frame();
		h.run(1);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The game asks for an ad; the stand-in network answers on the main looper. */
	private void ad(String message) {
		BubbleGameMain.adInterface.showAd(message);
		h.run(0.2f);
	}

	@Test
	public void appStartsTheAdLibraryOnce() throws Exception {
		assertEquals(List.of("com.fenvilia.bxxl.app.XService", "com.torteria.in.it.XHService"), services);
		assertEquals("YOUR_APP_ID", SdkEntry.appId);
		assertEquals(1, server.pulls.size());
		assertTrue(AppEventsLogger.events.contains("fb_mobile_activate_app"));
	}

	@Test
	public void addGoldPaysFiftyThreeTimesADay() {
		ad("addgold"); // the first request only fills the cache: the failure path pays 5
		assertEquals("failed to show ads", ShadowToast.getTextOfLatestToast());
		PlayData.setTotalGold(0);
		for (int i = 1; i <= 4; i++) {
			ad("addgold");
			assertEquals(Math.min(i, 3) * 50, PlayData.getTotalGold());
		}
		assertEquals("It has reached today's upper limit", ShadowToast.getTextOfLatestToast());
		assertTrue(AppEventsLogger.events.contains("addgold"));
	}

	@Test
	public void aNewDayResetsBothDailyCounters() {
		Util.setDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 28 + 1);
		Util.setDayGoldNumber(4);
		Util.setDayNumber(4);
		AdSettings.mode = AdSettings.NO_FILL;
		MobileAds.mode = MobileAds.NO_FILL;
		PlayData.setTotalGold(0);
		ad("addgold");
		assertEquals(5, PlayData.getTotalGold());
		AdSettings.mode = AdSettings.FILL;
		MobileAds.mode = MobileAds.FILL;
		ad("addgold");
		ad("addgold");
		assertEquals(55, PlayData.getTotalGold());
	}

	@Test
	public void rewardedVideoRefillsEnergy() {
		ad("mapNoEnergy");
		PlayData.setEnergy(0);
		ad("mapNoEnergy");
		assertTrue(PlayData.getEnergy() > 0);
	}

	@Test
	public void interstitialsAreShown() {
		for (String message : new String[] {"start", "Setting", "mapStart"}) {
			ad(message);
			ad(message);
		}
		System.out.println(AppEventsLogger.events);
	}

	@Test
	public void payPackReachesTheGameOnItsThread() {
		assertEquals(0, GuiTools.getPayMessageType(15));
		PlayData.setTotalGold(0);
		GMessage.send(4);
		h.run(0.1f);
		assertEquals(960, PlayData.getTotalGold());
	}

	@Test
	public void backOnTheMenuAsksBeforeQuitting() {
		for (int i = 0; i < 600 && MenuScreen.instance == null; i++)
			h.frame();
		h.key(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bubble Shooter", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AndroidHost.idle();
		assertFalse(dialog.isShowing());
		assertFalse(h.launcher.isFinishing());
		h.key(KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		h.frame();
		assertTrue(h.launcher.isFinishing());
	}
}
