/*
 * Runs the whole game under Robolectric through AndroidHost. Each test starts the game, runs
 * frames until the menu is up, and then taps actors found on the current stage, sends keys or
 * calls setScreen directly. The tests assert on static state such as BubbleGameMain.curScreen,
 * MenuScreen.instance and GameSettings.instance. The After hook stops the host after each test,
 * and one test also stops and restarts it midway to check what a relaunch keeps.
 */
package com.evrofen.game.ui;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.screens.MapScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.AndroidHost;

/**
 * Issue 4's jobs through AndroidLauncher: start-up to the menu, the menu's buttons, and screen
 * switching in GameHost.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenFlowTest {
	/**
	 * The running game. Each test assigns it before toMenu, and closeGame stops whichever host it
	 * holds at the time.
	 */
	private AndroidHost h;

	/** Closes the game as its GL thread would, so the next test starts it afresh. */
	@After
	public void closeGame() {
		h.stop();
	}

	private void toMenu() {
		// runUntil stops once curScreen is the menu or at its limit of 120, so the assert after it
		// reports a start-up that never reached the menu.
		h.runUntil(() -> BubbleGameMain.curScreen == SceneId.MENU_ID, 120);
		assertEquals(SceneId.MENU_ID, BubbleGameMain.curScreen);
		// the menu's buttons finish sliding in
		h.run(2);
	}

	private static Stage stage() {
		// The second processor of the game's InputMultiplexer is taken as the current screen's
		// stage.
		return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1);
	}

	/**
	 * Depth-first search that returns the first actor which is an instance of type or carries a
	 * listener of that type. A match inside a child group returns the inner actor, not the group.
	 */
	private static Actor find(Group group, Class<?> type) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				return actor;
			}
			for (EventListener listener : actor.getListeners()) {
				if (type.isInstance(listener)) {
					return actor;
				}
			}
			if (actor instanceof Group && find((Group) actor, type) != null) {
				return find((Group) actor, type);
			}
		}
		return null;
	}

	private void tap(Class<?> listenerType) {
		Actor actor = find(stage().getRoot(), listenerType);
		// Takes the actor's centre in stage coordinates. The tap's y is measured back from
		// AndroidHost.HEIGHT because stage y grows upward while tap y grows downward.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		h.tap(p.x, AndroidHost.HEIGHT - p.y);
	}

	@Test
	public void startUpShowsLoadingScreenThenMenuOnce() {
		h = AndroidHost.start();
		// After a single frame the loading screen is up, its layout table has three children and
		// its tip label has text. The back key is caught rather than passed on to Android.
		h.frame();
		assertEquals(SceneId.INIT_ID, BubbleGameMain.curScreen);
		Table layout = (Table) find(stage().getRoot(), Table.class);
		assertEquals(3, layout.getChildren().size);
		Label tip = (Label) find(stage().getRoot(), Label.class);
		assertTrue(tip.getText().length() > 0);
		assertTrue(Gdx.input.isCatchKey(Keys.BACK));

		toMenu();
		MenuScreen menu = MenuScreen.instance;
		assertNotNull(menu);
		// By the time the menu shows, the loading screen's pack has been unloaded.
		assertFalse(AssetLoader.isLoaded(PathUtil.normalize("loading.pack")));
		// Another second on the menu must not rebuild it, so the same instance is still there.
		h.run(1);
		assertSame(menu, MenuScreen.instance);
	}

	@Test
	public void menuSwitchesAudioKeptAcrossRelaunchAndBackAsksToExit() {
		h = AndroidHost.start();
		toMenu();
		// The main track plays on the menu. The two toggles turn both flags off and stop it.
		Music music = GameAssets.INSTANCE.uiEffects.musics.get("main_music.mp3");
		assertTrue(music.isPlaying());
		tap(MusicToggleListener.class);
		tap(SoundToggleListener.class);
		assertFalse(GameSettings.instance.musicOn);
		assertFalse(GameSettings.instance.soundOn);
		assertFalse(music.isPlaying());

		// Back on the menu opens the quit dialog.
		h.key(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to quit now?", shadowOf(dialog).getMessage().toString());

		// close the game, forget the switches, and start again
		closeGame();
		// The flags are switched back on in memory, so the checks below only pass if the
		// relaunched game restores the off values that were kept from before.
		GameSettings.instance.musicOn = true;
		GameSettings.instance.soundOn = true;
		h = AndroidHost.start();
		toMenu();
		assertFalse(GameSettings.instance.musicOn);
		assertFalse(GameSettings.instance.soundOn);
		assertFalse(GameAssets.INSTANCE.uiEffects.musics.get("main_music.mp3").isPlaying());

		tap(PlayButtonListener.class);
		h.run(1);
		assertEquals(SceneId.MAP_ID, BubbleGameMain.curScreen);
		// Leaving the menu clears MenuScreen.instance.
		assertNull(MenuScreen.instance);
	}

	@Test
	public void setScreenHidesAndDisposesOldScreenAfterSwitchAndTransition() {
		h = AndroidHost.start();
		toMenu();
		BubbleGameMain game = (BubbleGameMain) Gdx.app.getApplicationListener();
		// With no transition the old menu survives the setScreen call. The next frame disposes it
		// and unloads its background.
		game.setScreen(new MapScreen(game), null);
		assertNotNull(MenuScreen.instance);
		h.frame();
		assertNull(MenuScreen.instance);
		assertFalse(AssetLoader.isLoaded(PathUtil.normalize("background/menu.jpg")));
		// Sets the level for the game screen built next.
		PlayData.setCurPlayLevel(1);
		game.setScreen(new GameScreen(game), null);
		h.run(1);

		FileHandle save = Gdx.files.local(".s/fqhx_game_bubble_0");
		// The save is deleted first so that its reappearance marks the moment the game screen is
		// let go.
		save.delete();
		InputProcessor gameInput = Gdx.input.getInputProcessor();
		// Input leaves the game screen as soon as the switch starts, before the 0.75 s fade has
		// run.
		game.setScreen(new MapScreen(game), ScreenTransitionFade.init(0.75f, 4, false, Interpolation.bounceOut));
		assertNotSame(gameInput, Gdx.input.getInputProcessor());
		// At 0.5 s into the 0.75 s fade the file is still absent. By 1 s the fade has ended and
		// the save has been written.
		h.run(0.5f);
		assertFalse(save.exists());
		h.run(0.5f);
		assertTrue(save.exists());
	}

	/**
	 * Returns Robolectric's shadow of the dialog, which exposes the message the dialog was built
	 * with.
	 */
	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
