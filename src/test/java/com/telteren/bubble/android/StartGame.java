package com.telteren.bubble.android;

import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.ui.SceneId;

import adserver.AdServer;
import host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example (not a test: the test command does not pick it up). Android is Robolectric here and the GPU a
 * stand-in: it starts the ad server stand-in, builds AndroidLauncher, plays the GL thread's part and lets the game run
 * on its own from the loading screen to the menu, printing the game's log and the screen it reached.
 * Run: mvn -B -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		AdServer server = AdServer.start();
		try {
			AndroidHost host = AndroidHost.start();
			host.runUntil(() -> BubbleGameMain.curScreen == SceneId.MENU_ID, 120);
			host.run(1);
			System.out.println("Screen reached: " + BubbleGameMain.curScreen);
			host.stop();
		} finally {
			server.stop();
		}
	}
}
