/*
 * Main menu screen. show loads the background, starts music, builds a 540x960 stage of background,
 * sign and button panel, and starts a shared one-second timer whose EnergyTickTask runs tickEnergy
 * on the render thread. Energy state lives in static fields and PlayData, so it outlives any one
 * MenuScreen. syncEnergyWithTime credits time spent away once per process, and tickEnergy then
 * grants one point per 900 s and writes the countdown into MapScreen.showTime. The play button
 * leads to openMap.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.screens.MapScreen;

import java.util.Calendar;
import java.util.Timer;

public class MenuScreen extends BaseScreen {
	private static final String TAG = MenuScreen.class.getName();

	/**
	 * Set by the constructor and cleared in dispose, so it refers to the most recently constructed
	 * menu.
	 */
	public static MenuScreen instance;
	
	private OrthographicCamera camera;
	private Stage stage;

	private Image background;
	private Image signImage;

	private Button playButton;

	/**
	 * Package-private because MusicToggleListener reads it, which works only after
	 * buildButtonPanel has assigned it.
	 */
	Button musicButton;

	/**
	 * Static, so one timer serves every menu instance. show creates it only when none exists, and
	 * cancelTimer is what stops it.
	 */
	private static Timer tickTimer;

	private final float animSpeed = 5.0f;

	private final boolean forceReload = false;
	private boolean firstShow;
	private static boolean testMode = false;

	public static boolean skipEnergyWait = false;
	// seconds until the next energy point
	public static int energyCountdown = testMode ? 60 : 60 * 15;

	/**
	 * Package-private so RemoveButtonTask and InvalidateTableTask can reach these widgets.
	 */
	ImageButton popupButton = null;
	Table buttonTable = null;

	public MenuScreen(GameHost g) {
		super(g);
		instance = this;
		// A fixed 540x960 world centred at (270, 480), matching the FitViewport made in show and
		// the layout coordinates used below.
		camera = new OrthographicCamera(540, 960);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
		camera.update();
	}

	@Override
	public void show() {
		AssetLoader.load("background/menu.jpg");
		// syncEnergyWithTime restores energy only while this is true, so it must be set before
		// that call.
		firstShow = true;

		SoundPlayer.playMusic("main_music.mp3");

		stage = new Stage(new FitViewport(540f, 960f, camera));
		buildLayout();

		// countTime is process-wide, so time away is credited on the first show only, not each
		// time the menu reappears.
		if (!BubbleGameMain.countTime) {
			syncEnergyWithTime();
			BubbleGameMain.countTime = true;
		}

		// tick every second for energy recovery
		if (tickTimer == null) {
			// java.util.Timer runs the task on its own background thread, which posts each tick
			// to the render thread.
			tickTimer = new Timer();
			tickTimer.schedule(new EnergyTickTask(this), 1000L, 1000L);
		}

		// Starts fully transparent and fades in over 0.8 s; hide runs the reverse.
		stage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.8f)));
	}

	public static void cancelTimer() {
		if (tickTimer != null) {
			tickTimer.cancel();
			tickTimer = null;
		}
	}

	public static void loadSettings() {
		GameSettings.instance.load();
	}

	public static void saveSettings() {
		GameSettings.instance.save();
	}

	/**
	 * Formats the countdown with padded minutes and seconds. For example, 125 s gives "After 02:05
	 * + 1" and 900 s gives "After 15:00 + 1".
	 */
	public static String getRechargeText() {
		int minutes = energyCountdown / 60;
		int seconds = energyCountdown % 60;

		if (minutes < 10)
			return "After " + "0" + minutes + ":" + (seconds < 10 ? "0" : "") + seconds + " + 1";

		return "After " + minutes + ":" + (seconds < 10 ? "0" : "") + seconds + " + 1";
	}

	// Resets the daily spins on a new day and restores energy earned while the game was closed.
	private void syncEnergyWithTime() {
		// Nothing happens when the stored date falls in a later year.
		Calendar now = Calendar.getInstance();
		DateRecord lastDay = PlayData.getLastDate();
		if (now.get(Calendar.YEAR) >= lastDay.getYear()) {
			// A later year, a later month, or a later day in the same month, counts as a new day.
			// The daily spins go back to 3 and the spin count to 0.
			if (now.get(Calendar.YEAR) > lastDay.getYear() || now.get(Calendar.MONTH) > lastDay.getMonth() || (now.get(Calendar.MONTH) == lastDay.getMonth() && now.get(Calendar.DAY_OF_MONTH) > lastDay.getDay())) {
				PlayData.setDayLucySpinTimes(3);
				PlayData.setSpinTimes(0);
			}
			if (firstShow) {
				if (BubbleGameMain.isFirstLogin) {
					PlayData.setEnergyChanged(true);
					PlayData.save();
				}
				// Whole 15-minute blocks away become energy points. For example, 40 minutes gives
				// diff 2,400,000 ms, minuteBetween 40 and numEnergy 2.
				long lastMillis = lastDay.getTimeInMillis();
				long currentMillis = now.getTime().getTime();
				long diff = currentMillis - lastMillis;
				long minuteBetween = diff / (60L * 1000L);
				int secondsBetween = (int) (diff / 1000);
				int numEnergy = (int) (minuteBetween / 15L);

				if (PlayData.getEnergy() < PlayData.getMaxEnergy()) {
					if (numEnergy == 0) {
						// Under 15 minutes away, the countdown carries on from the elapsed time.
						// For example, 5 minutes leaves 900 - 300 = 600 s.
						energyCountdown = testMode ? 60 : (60 * 15) - secondsBetween;
					} else {
						// Capped at max: with energy 3 and max 5, numEnergy 2 gives 5 and
						// numEnergy 4 also gives 5.
						PlayData.setEnergy(numEnergy > PlayData.getMaxEnergy() - PlayData.getEnergy() ? PlayData.getMaxEnergy() : PlayData.getEnergy() + numEnergy);
						PlayData.setEnergyChanged(true);
						PlayData.save();
						// The countdown resumes from the leftover partial block. For 40 minutes
						// away: 900 - (2,400,000 - 1,800,000) / 1000 = 300 s.
						energyCountdown = testMode ? 60 : (60 * 15) - (int) ((diff - (60000L * 15 * numEnergy)) / 1000);
					}
				} else {
					// At full energy nothing is added, but the countdown is still derived from the
					// time away.
					energyCountdown = testMode ? 60 : (60 * 15) - secondsBetween;
				}

				// Cleared so that a later call on this instance skips the restore.
				firstShow = false;
			}
		}
	}

	private void buildLayout() {
		// All three tables are built before stage.clear, then added to one 540x960 group in
		// back-to-front order: background, sign, buttons.
		Table bgTable = buildBackground();
		Table mainTable = buildSign();
		// This local is the same Table that buildButtonPanel stores in the buttonTable field.
		Table buttonTable = buildButtonPanel();
		stage.clear();
		Group group = new GameGroup();
		group.setSize(540f, 960f);
		group.addActor(bgTable);
		group.addActor(mainTable);
		group.addActor(buttonTable);
		stage.addActor(group);
	}

	private Table buildBackground() {
		Table table = new Table();
		table.setFillParent(true);
		background = new Image(AssetLoader.getTexture("background/menu.jpg"));
		table.add(background).fill().expand();
		return table;
	}

	private Table buildSign() {
		Table table = new Table();
		table.setSize(540f, 960f);
		signImage = new Image(GameAssets.INSTANCE.menuEffects.sign);
		signImage.setOrigin(Align.center);
		// Starts centred horizontally with its bottom at y = 960, just above the visible area. It
		// then jumps down until its top sits 10 units below the top edge.
		signImage.setPosition(270f - signImage.getOriginX(), 960f);
		signImage.addAction(EffectActions.jumpMove(signImage.getX(), 960f - signImage.getHeight() - 10f, signImage.getWidth(), signImage.getHeight(), 0.5f));
		table.addActor(signImage);
		return table;
	}

	private Table buildButtonPanel() {
		buttonTable = new Table();
		buttonTable.setSize(540f, 960f);
		// Pad sign
		buttonTable.row().height(115);
		buttonTable.add().expandX();
		buttonTable.add();

		buttonTable.add();
		// Play button
		SpriteDrawable defaultSkin = new SpriteDrawable(new Sprite(GameAssets.INSTANCE.menuEffects.play));
		// The pressed state uses a second sprite at 90% size, so the button shrinks while held.
		Sprite downSkin = new Sprite(GameAssets.INSTANCE.menuEffects.play);
		downSkin.setSize(downSkin.getWidth() * 0.9f, downSkin.getHeight() * 0.9f);
		SpriteDrawable downSkinDrawable = new SpriteDrawable(downSkin);

		// The button gets its own Group, sized to it with a centred origin, so the pulse scales
		// about its centre. The group is later added as a free actor outside the table cells.
		final Group playGp = new Group();
		playButton = new ImageButton(defaultSkin, downSkinDrawable);
		playGp.addActor(playButton);
		playGp.setSize(playButton.getWidth(), playButton.getHeight());
		playGp.setOrigin(Align.center);
		playGp.setPosition(270f - playGp.getOriginX(), 960f);
		// Drops to the screen centre (270,480), then pulses forever.
		playGp.addAction(Actions.sequence(EffectActions.jumpMove(270f - playGp.getOriginX(), 480f - playGp.getOriginY(), playButton.getWidth(), 500, 0.7f),
				Actions.repeat(RepeatAction.FOREVER, EffectActions.pulseScale(0.2f, 0.2f, 0.7f))));
		playGp.addListener(new PlayButtonListener(this));
		buttonTable.row().height(250);
		buttonTable.add();

		buttonTable.row().expandY();
		buttonTable.add().colspan(3);
		buttonTable.addActor(playGp);

		// Footer
		buttonTable.row();
		// Must run before soundOn and musicOn are read below to set the icon states.
		loadSettings();
		HorizontalGroup group = new HorizontalGroup();
		group.space(30);
		Image soundIcon = new Image(GameAssets.INSTANCE.menuEffects.disabledIcon);
		ImageButton soundButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.menuEffects.soundButton));
		soundButton.setOrigin(Align.center);
		soundButton.addListener(new SoundToggleListener(this, soundButton, soundIcon));

		GuiTools.setImageVisible(soundButton, soundIcon, GameSettings.instance.soundOn);
		group.addActor(soundButton);

		Image musicIcon = new Image(GameAssets.INSTANCE.menuEffects.disabledIcon);
		musicButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.menuEffects.musicButton));
		musicButton.setOrigin(Align.center);
		musicButton.addListener(new MusicToggleListener(this, musicIcon));
		GuiTools.setImageVisible(musicButton, musicIcon, GameSettings.instance.musicOn);
		group.addActor(musicButton);

		soundButton.addAction(EffectActions.slideUpDown(0, 100, soundButton.getWidth(), soundButton.getHeight(), 1.0f));
		musicButton.addAction(EffectActions.slideUpDown(0, 100, musicButton.getWidth(), musicButton.getHeight(), 1.2f));

		buttonTable.row().height(115);
		buttonTable.add().expandX();
		buttonTable.add(group).right().padBottom(15).padRight(30);
		return buttonTable;

	}

	/**
	 * Starts a 2 s transition, records the screen switch, requests an ad, then hands control to a
	 * new MapScreen. PlayButtonListener calls it on every click.
	 */
	final void openMap() {
		TransitionEffect.start(2.0f, 6, 5, Interpolation.pow2Out);
		BubbleGameMain.updateScreenID(SceneId.MAP_ID, SceneId.MENU_ID);
		BubbleGameMain.adInterface.showAd("showReadyAD");
		game.setScreen(new MapScreen(game), null);
	};

	/**
	 * Posted once per second by the timer to the render thread, and the decrement comes first. At
	 * full energy the recharge label is hidden. When energy drops below max while the label is
	 * hidden, the countdown restarts at the full 900 s.
	 */
	final void tickEnergy() {
		energyCountdown--;
		if (PlayData.getEnergy() >= PlayData.getMaxEnergy()) {
			if (MapScreen.showTime != null) {
				MapScreen.showTime.setVisible(false);
				MapScreen.showTime.invalidate();
			}
		} else {
			if (MapScreen.showTime != null && !MapScreen.showTime.isVisible()) {
				energyCountdown = testMode ? 60 : 60 * 15;
				MapScreen.showTime.setVisible(true);
				MapScreen.showTime.invalidate();
			}
			if (energyCountdown <= 0) {
				// Adds one point, saves it, stamps the last energy date with the current time and
				// restarts the countdown at 900 s.
				if (PlayData.getEnergy() + 1 <= PlayData.getMaxEnergy()) {
					PlayData.addEnergy(1);
					PlayData.setEnergyChanged(true);
					PlayData.save();
					PlayData.getLastEnergyDate().update(Calendar.getInstance());
					energyCountdown = testMode ? 60 : 60 * 15;
					if (MapScreen.showTime != null) {
						MapScreen.showTime.setText(getRechargeText());
						MapScreen.showTime.invalidate();
					}
				}
			} else {
				if (MapScreen.showTime != null) {
					MapScreen.showTime.setText(getRechargeText());
					MapScreen.showTime.invalidate();
				}
			}
			// Runs only on ticks where energy is below max.
			System.gc();
		}
	};

	@Override
	public void render(float delta) {
		// Clear screen
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Draw stage
		stage.act(delta);
		stage.draw();
		SoundPlayer.update(delta);
	}

	@Override
	public void resize(int width, int height) {
		// Resize screen adaptively
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {};

	@Override
	public void hide() {
		// Fades out over 0.8 s and releases the background texture if the loader still holds it.
		stage.addAction(Actions.sequence(Actions.alpha(1f), Actions.fadeOut(0.8f)));
		if (AssetLoader.isLoaded(PathUtil.normalize("background/menu.jpg"))) {
			AssetLoader.unload("background/menu.jpg");
		}
	};

	public void fadeOutPopup() {
		if (popupButton != null) {
			// The steps run in order: fade to transparent in 0.1 s, RemoveButtonTask detaches and
			// nulls popupButton, then InvalidateTableTask relays out the table.
			popupButton.addAction(Actions.sequence(Actions.alpha(0f, 0.1f), Actions.run(new RemoveButtonTask(MenuScreen.this)),
			Actions.run(new InvalidateTableTask(MenuScreen.this))));
		}
	}

	@Override
	public void dispose() {
		// The tick timer is not stopped here; it keeps running until cancelTimer.
		instance = null;
		stage.dispose();
		super.dispose();

	}

	@Override
	public boolean keyUp(int keycode) {

		// The back key asks the platform to exit and consumes the event.
		if (keycode == Keys.BACK) {
			BubbleGameMain.payInterface.exitGame();
			Gdx.app.debug("Bubble Game", "switch back: down");
			return true;
		}
		return false;
	}

	@Override
	public InputProcessor getInputProcessor() {
		// A new multiplexer is made on each call, with this screen first so keyUp sees the back
		// key before the stage does.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		return inputMultiplexer;
	}
}
