/*
 * Builds and runs the level-select map: a vertically scrolling map of level points, backgrounds,
 * decorations and particles, with an energy and gold bar and a set of buttons that open dialogs.
 * show creates a new Stage and calls rebuildStage, which builds every layer, stacks them, places
 * the current-level flag and scrolls to the current level. Choosing a level goes through
 * onLevelClicked, which builds the play dialog on first use and stores the chosen level as its
 * user object; onPlayClicked reads that level back and switches to GameScreen. Several widgets and
 * counters sit in public static fields, which clear and dispose reset; render calls
 * refreshGoldEnergy every frame to regenerate energy and redraw both counters.
 */
package com.evrofen.game.bubble.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.p.GMessage;
import com.evrofen.game.ui.GuideView;
import com.evrofen.game.ui.LoadAwardManager;
import com.evrofen.game.ui.MapDecorate;
import com.evrofen.game.ui.LevelData;
import com.evrofen.game.ui.LevelInfo;
import com.evrofen.game.ui.GuiTools;
import com.evrofen.game.ui.TaskManager;
import com.evrofen.game.ui.EffectActions;
import com.evrofen.game.ui.PressFeedbackListener;
import com.evrofen.game.ui.GameAssets;
import com.evrofen.game.ui.GameGroup;
import com.evrofen.game.ui.SceneId;
import com.evrofen.game.ui.GameScreen;
import com.evrofen.game.ui.LevelClickListener;
import com.evrofen.game.ui.ToolBuyListener;
import com.evrofen.game.ui.PlayClickListener;
import com.evrofen.game.ui.DialogCancelListener;
import com.evrofen.game.ui.DelayedScaleRunnable;
import com.evrofen.game.ui.RotateShakeRunnable;
import com.evrofen.game.ui.LevelUnlockAction;
import com.evrofen.game.ui.ClearLineRunnable;
import com.evrofen.game.ui.InvalidateControlRunnable;
import com.evrofen.game.ui.SpinClickListener;
import com.evrofen.game.ui.DialogClickListener;
import com.evrofen.game.ui.GiftClickListener;
import com.evrofen.game.ui.BackClickListener;
import com.evrofen.game.ui.StrengthClickListener;
import com.evrofen.game.ui.SettingClickListener;
import com.evrofen.game.ui.DailyTaskClickListener;
import com.evrofen.game.ui.SignClickListener;
import com.evrofen.game.ui.ResultType;
import com.evrofen.game.ui.MenuScreen;
import com.evrofen.game.ui.BaseScreen;
import com.evrofen.game.ui.GameHost;
import com.evrofen.game.ui.ActionFactory;
import com.evrofen.game.ui.AssetLoader;
import com.evrofen.game.ui.NumberLabel;
import com.evrofen.game.ui.ParticleActor;
import com.evrofen.game.ui.ParticleEffects;
import com.evrofen.game.ui.ParticleLayer;
import com.evrofen.game.ui.ScreenFader;
import com.evrofen.game.ui.TransitionEffect;
import com.evrofen.game.ui.ScreenTransition;
import com.evrofen.game.ui.SoundPlayer;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class MapScreen extends BaseScreen {
	/**
	 * Read each time the control layer is built: when false, the ad button is not put into its
	 * row, though its listener is still attached. Being a boxed Boolean, a null value would throw
	 * when it is unboxed in that check.
	 */
	public static Boolean showFreeGoldButton = true;
	public static Boolean showEnergyButton = false;

	private static final String TAG = MapScreen.class.getName();

	/**
	 * Set in the constructor from switch flag (2, 2); when true, onLevelClicked first creates
	 * level data for a level that has none, so any point on the map opens the play dialog.
	 */
	public static boolean isTest = false;
	/**
	 * Points at the last instance built with a GameHost, so the static clear() can reach its
	 * lineBtn; dispose sets it back to null.
	 */
	public static MapScreen me = null;
	public static boolean isTouchable = true;

	/**
	 * Static, so it outlives one screen instance; rebuildStage clears and nulls it before
	 * buildControlsLayer, so each rebuild fills a fresh table.
	 */
	public static Table controlLayer;

	// Accumulator to count time since start of map:
	public static long renderTime = 0;

	// Map elements:
	public static NumberLabel numGold;
	/**
	 * Static recharge-text label, created once and reused by later builds of the energy bar;
	 * clear() and dispose null it so the next build makes a new one.
	 */
	public static Label showTime;
	private ImageButton btnSignButton;// 加载礼包
	private ImageButton btnDailyTask;// 每日任务
	/**
	 * The flag marking the current level; created once per instance and reused, so
	 * buildCurLevelFlag clears its actions on every rebuild.
	 */
	public Image imgCurLevel;

	/**
	 * Scrolls mapLevels vertically only; mapMoveToY sets its scrollY to bring a level point near
	 * the middle of the view.
	 */
	private ScrollPane paneMap;
	private Table tableGold;
	private Table tableEnergy;
	private NumberLabel numEnergy;

	private Date curDate;
	private Date lastDate;

	public Stage stage;
	/**
	 * Parallel to modeTextName: the index returned by getPointNameImageIndex (0 to 4) picks both
	 * the mode icon and its caption in createUpTable.
	 */
	private String[] modeName = { "guanka/mode_b", "guanka/mode_c","guanka/mode_e", "guanka/mode_j", "guanka/mode_t" };
	private String[] modeTextName = { "guanka/mode_b2", "guanka/mode_c2",
			"guanka/mode_e2", "guanka/mode_j2", "guanka/mode_t2" };
	/**
	 * Content of the scroll pane: backgrounds, level buttons, decorations, particles and the flag
	 * are all added here, which is why newNextLevelData can find a button by the name "level_"
	 * plus its number.
	 */
	Group mapLevels = new GameGroup();
	ParticleLayer mapParticle = new ParticleLayer();

	/**
	 * Period for the countdown in render; the countdown runs only while debugEnabled is true and
	 * is reset to this value when it reaches zero.
	 */
	private final float DEBUG_REBUILD_INTERVAL = 5.0f;
	/**
	 * When true, the control, energy, gold and dialog tables draw their debug outlines.
	 */
	private boolean debugEnabled = false;
	private float debugRebuildStage;
	
	/**
	 * A 540 by 960 camera; the FitViewport created in show uses it, so layout coordinates in this
	 * class are in that fixed space.
	 */
	private OrthographicCamera cameraGUI;
	/**
	 * Built the first time onLevelClicked opens it and reused after that; onPlayClicked removes it
	 * and sets it to null, so the next level pick builds a new one.
	 */
	public Dialog dialogPlay = null;
	/**
	 * The title row of the play dialog; onLevelClicked invalidates it so the shared level-number
	 * label is laid out again before showing.
	 */
	private Table tableChapter = null;
	/**
	 * Vertical band in map coordinates for clouds, computed in addCloudActions from the first
	 * three background heights.
	 */
	private float bottomY;
	private float topY;
	
	public ImageButton lineBtn = null;
	private Color showTimeColor = new Color(189f/255f, 17f/255f, 25f/255f, 1f);
	
	/**
	 * Picks the flag behaviour in buildCurLevelFlag, and UPGRADE also makes rebuildStage open the
	 * strength dialog.
	 */
	public ResultType mapState = ResultType.NORMAL;

	/**
	 * Constructor
	 */
	public MapScreen() {
		// Sets up only the level click listener; it does not call the GameHost constructor, create
		// cameraGUI, set me or load the map data.
		onLevelPointClickListener = new LevelClickListener(this);
	}

	public MapScreen(GameHost aGame) {
		// Same as the two-argument constructor with NORMAL, which takes the default branch of
		// buildCurLevelFlag.
		this(aGame, ResultType.NORMAL);
	}
	
	public MapScreen(GameHost aGame, ResultType state) {
		super(aGame);
		onLevelPointClickListener = new LevelClickListener(this);
		// me is set before the map data is loaded, so it refers to this instance from then on.
		me = this;
		mapState = state;

		// Create cameras:
		cameraGUI = new OrthographicCamera(540f, 960f);
		// Centring the camera at (270, 480) puts world (0, 0) at the bottom-left corner of the
		// view, matching the absolute positions used by the layers.
		cameraGUI.position.set(cameraGUI.viewportWidth / 2f,
				cameraGUI.viewportHeight / 2f, 0);
		cameraGUI.update();

		// Loads the map JSON only if no backgrounds are loaded yet, so LevelInfo's static data is
		// parsed once and shared by later instances.
		initRes();
		isTest = BubbleGameMain.getSwitchFlagIndex(2, 2)==1;
	}

	private void addCloudActions() {
		// The cloud band depends on the first three background textures in iteration order, so at
		// least three must be loaded. With heights 1000, 1000 and 1000 the band runs from bottomY
		// 1920 to topY 2855.
		int dh = LevelInfo.backgrounds.values().toArray().get(0).getHeight();
		bottomY = dh + LevelInfo.backgrounds.values().toArray().get(1).getHeight() - 80;
		topY = dh + LevelInfo.backgrounds.values().toArray().get(1).getHeight()
				+ LevelInfo.backgrounds.values().toArray().get(2).getHeight() - 145;

		int cloudCount = MathUtils.random(15, 20);
		for (int i = 0; i < cloudCount; i++) {
			float scaleFactor = MathUtils.random(0.9f, 1.4f);
			MathUtils.random(20, 40);
			Image cloud = new Image(GameAssets.INSTANCE.selectEffects.findRegion("cloud"));
			cloud.setScale(scaleFactor);

			// Each cloud starts just right of the 540-wide view and moves left by 540 plus twice
			// its scaled width. With scaled width 120, it starts at x 660, moves 780 and ends at x
			// -120, right edge at 0.
			float startX = 540f + scaleFactor * cloud.getWidth();
			float startY = MathUtils.random(bottomY, topY);
			float desX = 540f + 2 * scaleFactor * cloud.getWidth();

			cloud.setPosition(startX, startY);

			// Both random values inside this action are drawn once when it is built, so every loop
			// of a given cloud uses the same travel time and the same return height; the 0.01 s
			// moveTo is an almost instant jump back.
			Action cloudAction = Actions.repeat(RepeatAction.FOREVER,
					Actions.sequence(
							Actions.moveBy(-desX, 0, MathUtils.random(20, 40)),
							Actions.moveTo(startX, MathUtils.random(bottomY,
									topY), 0.01f)));
			cloud.addAction(cloudAction);

			mapLevels.addActor(cloud);
		}
	}

	/**
	 * Spawns the effect inside mapLevels, 40 units above the point, so it scrolls with the map.
	 */
	public final void addParticleStage(LevelInfo point) {
		ParticleEffects.spawn("stage.p", mapLevels,

		point.getPosition().x, point.getPosition().y + 40);
	}

	/**
	 * Used by the BACK key; it differs from onBackClicked only in the transition it starts before
	 * switching to a new MenuScreen.
	 */
	private void backToMenu() {
		MenuScreen.skipEnergyWait = true;
		ScreenTransition.start(0.75f, 4, false,
				Interpolation.bounceOut);
		BubbleGameMain.updateScreenID(SceneId.MENU_ID,SceneId.MAP_ID);
		game.setScreen(new MenuScreen(game), null);
	}

	private Table buildBackgroundLayer() {
		Table uiTable = new Table();
		mapLevels.setSize(LevelInfo.mapWidth, LevelInfo.mapHeight);
		// background
		Iterator iterator = LevelInfo.backgrounds.values().iterator();
		// Backgrounds are stacked bottom to top: each one's y is the sum of the heights before it.
		// With heights 1200 and 900, the second image sits at y 1200.
		int h = 0;
		while (iterator.hasNext()) {
			Texture texture = (Texture) iterator.next();
			Image bg = new Image(texture);
			bg.setY(h);
			mapLevels.addActor(bg);
			h += texture.getHeight();
		}

		// The coming-soon image is added only once the last level already has data, and is placed
		// near the top edge of the map.
		if (PlayData.hasLevelData(LevelInfo.getLastLevel())) {
			Image imgComingSoon = new Image(
					GameAssets.INSTANCE.selectEffects.findRegion("comingsoon"));
			imgComingSoon.setOrigin(Align.center);
			imgComingSoon.setPosition(mapLevels.getWidth() / 2 - imgComingSoon.getOriginX()+72, mapLevels.getHeight()- imgComingSoon.getHeight()-60-72);
			mapLevels.addActor(imgComingSoon);
		}

		// A blank ScrollPaneStyle gives the pane no scroll bar or background drawables.
		paneMap = new ScrollPane(mapLevels, new ScrollPane.ScrollPaneStyle());
		// Horizontal scrolling is disabled and vertical scrolling is left on.
		paneMap.setScrollingDisabled(true, false);
		paneMap.setPosition(0, 0);
		// The pane is 40 units shorter than the 960 view, so it stops 40 units below the top.
		paneMap.setSize(cameraGUI.viewportWidth, cameraGUI.viewportHeight
				- 0 - 40);
		// With overscroll off in both directions, dragging stops at the ends of the map instead of
		// springing past them.
		paneMap.setOverscroll(false, false);
		paneMap.setScrollbarsOnTop(true);
		paneMap.setSmoothScrolling(true);
		uiTable.addActor(paneMap);
		// childrenOnly lets touches reach the pane without the table itself catching them.
		uiTable.setTouchable(Touchable.childrenOnly);
		return uiTable;

	}
	

	private Table buildControlsLayer() {

		// rebuildStage has already set controlLayer to null, so this normally creates a new table.
		if (controlLayer == null) {
			controlLayer = new Table();
		}
		controlLayer.setTouchable(Touchable.childrenOnly);
		ImageButton lunpanButton = new ImageButton(new TextureRegionDrawable(
				GameAssets.INSTANCE.selectEffects.findRegion("lunpan")));
		lunpanButton.setTransform(true);
		lunpanButton.setScale(0.8f);
		lunpanButton.setOrigin(Align.center);
		lunpanButton.addListener(new SpinClickListener(this));

		AssetLoader.load("adBtn.png");
		ImageButton adButton = new ImageButton(new TextureRegionDrawable(
				new TextureRegion(AssetLoader.getTexture("adBtn.png"))));
		adButton.setTransform(true);
		adButton.setScale(0.8f);
		adButton.setOrigin(Align.center);
		adButton.addListener(new DialogClickListener(this));

		// row 1
		controlLayer.row().height(30);
		controlLayer.add();

		// row 2
		controlLayer.row();
		controlLayer.add();// 转盘
		controlLayer.add().expandX();
		controlLayer.add();
		controlLayer.add(lunpanButton).center().right();

		// row 3
		controlLayer.row();
		controlLayer.row();
		controlLayer.row();

		controlLayer.add();
		controlLayer.add();

		controlLayer.add();

		// Only this cell depends on the flag; when it is false the row keeps just its empty spacer
		// cells.
		if (showFreeGoldButton) {
			controlLayer.add(adButton).center().right();// 广告
		}

		// row 4
		controlLayer.row();
		ImageButton btnGift = new ImageButton(new TextureRegionDrawable(
				GameAssets.INSTANCE.selectEffects.gift));
		btnGift.setTransform(true);
		btnGift.setName("btn_gift");
		btnGift.setScale(0.8f);
		btnGift.setOrigin(Align.center);
		btnGift.addAction(EffectActions.repeatPulse());
		btnGift.addListener(new GiftClickListener(this));
		controlLayer.add();

		// 礼包
		controlLayer.add().expandX();

		controlLayer.add();

		Image giftBg = new Image(GameAssets.INSTANCE.selectEffects.giftLight);
		giftBg.setOrigin(89f, 89f);
		giftBg.setName("light");
		giftBg.addAction(Actions.repeat(RepeatAction.FOREVER,
				Actions.rotateBy(360, 5)));
		giftBg.setPosition(
				540f - btnGift.getWidth() / 2
						- giftBg.getOriginX() - 5,
				960f - (btnGift.getHeight() / 2)
						- lunpanButton.getHeight() - giftBg.getOriginY() - 30);
		giftBg.setTouchable(Touchable.disabled);
		// row 5
		controlLayer.row();
		controlLayer.add();
		controlLayer.add().expand();
		controlLayer.add();

		// row 6
		controlLayer.row();
		ImageButton btnBack = new ImageButton(new TextureRegionDrawable(
				GameAssets.INSTANCE.selectEffects.back));
		btnBack.addListener(new BackClickListener(this));
		// The back button is the first cell of the bottom row, padded away from the left and top
		// edges.
		controlLayer.add(btnBack).padLeft(12f).padTop(10f).left().center();

		// 升级
		ImageButton btnStrength = new ImageButton(new TextureRegionDrawable(
				GameAssets.INSTANCE.selectEffects.strength));
		btnStrength.setTouchable(Touchable.enabled);
		btnStrength.setScale(0.8f);
		btnStrength.setTransform(true);
		btnStrength.setOrigin(Align.center);
		Image infoButton = new Image(GameAssets.INSTANCE.selectEffects.findRegion("red"));
		infoButton.setOrigin(Align.center);
		// Placed from the button's scaled size so the red dot sits near the visible top-right
		// corner. With a 100 by 100 button at scale 0.8 and a 30-high dot, it lands at (52, 65).
		infoButton.setPosition(
				btnStrength.getWidth() * btnStrength.getScaleX() - 28,
				btnStrength.getHeight() * btnStrength.getScaleY()
						- infoButton.getHeight() / 2f);
		infoButton.addAction(EffectActions.repeatPulseForever(0.3f, 0.3f, 0.5f));
		btnStrength.addActor(infoButton);
		btnStrength.addListener(new StrengthClickListener(this));
		controlLayer.add(btnStrength).right().padTop(10f).padRight(-10);// 天赋区

		ImageButton settingBtn = new ImageButton(new TextureRegionDrawable(
				GameAssets.INSTANCE.selectEffects.findRegion("set")));
		settingBtn.setTransform(true);
		settingBtn.setScale(0.8f);
		settingBtn.setOrigin(Align.center);
		settingBtn.addListener(new SettingClickListener(this));
		controlLayer.add(settingBtn).padTop(10f).padRight(-130);

		btnDailyTask = new ImageButton(new TextureRegionDrawable(
				GameAssets.INSTANCE.selectEffects.findRegion("dailytask")));
		btnDailyTask.setTransform(true);
		btnDailyTask.setScale(0.8f);
		btnDailyTask.setOrigin(Align.center);
		btnDailyTask.addListener(new DailyTaskClickListener(this));
		// Added with addActor, not as a cell, so the table layout ignores it and it keeps this
		// absolute spot with its top at y 870.
		btnDailyTask.setPosition(5f, 870f - btnDailyTask.getHeight());
		controlLayer.addActor(btnDailyTask);

		// The sign button is kept across rebuilds of one instance; when reused it is cleared first
		// so its listener and red dot are attached only once.
		if (btnSignButton == null) {
			btnSignButton = new ImageButton(new TextureRegionDrawable(
					GameAssets.INSTANCE.selectEffects.findRegion("loadaward")));
		} else {
			btnSignButton.clear();
		}
		{

			btnSignButton.setTransform(true);
			btnSignButton.setScale(0.8f);
			btnSignButton.setOrigin(Align.center);
			btnSignButton.addListener(new SignClickListener(this));

			Image imgInfo = new Image(
					GameAssets.INSTANCE.selectEffects.findRegion("red"));
			imgInfo.setOrigin(Align.center);
			imgInfo.setPosition(
					btnSignButton.getWidth() * btnSignButton.getScaleX()
							- imgInfo.getWidth() / 2 + 5,
					btnSignButton.getHeight() - imgInfo.getHeight() / 2 - 5);
			imgInfo.addAction(EffectActions.repeatPulseForever(0.3f, 0.3f,
					0.5f));
			imgInfo.setName("sign_red");
			// The red dot is always attached, and shown only while today's award can still be
			// taken; updateSignRed shows or hides it later.
			imgInfo.setVisible(LoadAwardManager.getInstance().canTakeToday());
			btnSignButton.addActor(imgInfo);
		}
		// Stacks the sign button 40 units below the daily-task button, measured from the same y
		// 870 top line.
		btnSignButton.setPosition(5f, 870f - btnDailyTask.getHeight()
				- btnSignButton.getHeight() - 40);
		controlLayer.addActor(btnSignButton);

		// 任务红点
		int count = TaskManager.getInstance().countRewardable();
		if (count > 0) {
			buildDailyTaskDrawCount(count);
		}

		if (debugEnabled) {
			controlLayer.debug();
		}
		return controlLayer;
	}

	/**
	 * Sets the flag's place and animation from mapState, adds the stage particle, and may open the
	 * play dialog or the out-of-energy dialog.
	 */
	private void buildCurLevelFlag() {
		if (imgCurLevel == null) {
			imgCurLevel = new Image(
					GameAssets.INSTANCE.selectEffects.findRegion("flag"));
			imgCurLevel.setOrigin(imgCurLevel.getWidth() / 2, 0);

		}
		// Removes earlier bob or move actions so a reused flag does not run two animations.
		imgCurLevel.clearActions();

		switch (mapState) {
		case NEXT_LEVEL:
			// The flag starts on the previous level's point and walks to the new one. Touch is
			// disabled while it moves, and nextLevelAction runs at the end. This needs nextLevel - 1
			// to have a point, so nextLevel must be at least 2.
			if(!PlayData.hasLevelData(PlayData.getCurPlayLevel())){
				//当前等级没数据
				int nextLevel = PlayData.getCurPlayLevel();
				// Starts the flag on the previous level's point, so nextLevel - 1 must have a
				// point, meaning nextLevel is at least 2.
				LevelInfo pointLast = PlayData.getLevelPoint(nextLevel-1);
				imgCurLevel.setPosition(pointLast.getPosition().x
						- imgCurLevel.getOriginX(), pointLast.getPosition().y
						- 10 + pointLast.getFlagOffset());
				// Levels above LevelInfo.maxLevel have no point to walk to, so the flag stays on
				// the previous point and only the out-of-energy dialog (type 3) may appear.
				if(nextLevel<=LevelInfo.maxLevel){
					//移动到下个关卡
					LevelInfo point = PlayData
							.getLevelPoint(nextLevel);
					// Touch is disabled before the one-second walk, and nextLevelAction runs only
					// once the flag has arrived.
					imgCurLevel.addAction(Actions.sequence(EffectActions
							.disableTouchAction(), Actions.moveTo(point
							.getPosition().x
							- imgCurLevel.getOriginX(), point.getPosition().y
							- 10 + point.getFlagOffset(), 1f),
							nextLevelAction(nextLevel, point)));
				} else{
					addParticleStage(PlayData.getCurPlayLevelPoint());
					if(PlayData.getEnergy()<=0){
						GuiTools.createLevelResultDialog(stage, 3, null).show(stage);
					}
				}
				break;
			}
			// Reached when the current level already has data: the flag goes to the highest
			// reached level and bobs, and the play dialog opens unless the current level is 2.
			showMaxLevelFlag();
			imgCurLevel.addAction(createFlagUpDownAction());
			addParticleStage(PlayData.getCurPlayLevelPoint());
			if(PlayData.getCurPlayLevel()!=2)
				onLevelClicked(PlayData.getCurPlayLevel());
			break;
		case RESTART:
			showMaxLevelFlag();
			imgCurLevel.addAction(createFlagUpDownAction());
			addParticleStage(PlayData.getCurPlayLevelPoint());
			// After a restart the play dialog always opens for the current level.
			onLevelClicked(PlayData.getCurPlayLevel());
			break;
		default:
			showMaxLevelFlag();
			imgCurLevel.addAction(createFlagUpDownAction());
			addParticleStage(PlayData.getCurPlayLevelPoint());
			if(PlayData.getEnergy()<=0){
			}
			break;
		}
		// Adds the flag to mapLevels only if it is not already there, which is what happens when
		// the instance reuses the flag.
		if (imgCurLevel.getParent() != mapLevels) {
			mapLevels.addActor(imgCurLevel);
		}

	}

	private Table buildGUIBackgroundLayer() {
		Table uiTable = new Table();
		uiTable.setFillParent(true);
		// The top bar fills the first row's width, and the expanding empty row below pushes it to
		// the top of the screen.
		Image statsBg = new Image(GameAssets.INSTANCE.selectEffects.topBar);
		uiTable.add(statsBg).expandX().fillX();
		// Touch is disabled on the bar so presses over it go on to the layers below.
		statsBg.setTouchable(Touchable.disabled);

		uiTable.row();
		uiTable.add().expand();

		uiTable.row();
		uiTable.add();
		uiTable.setTouchable(Touchable.childrenOnly);
		return uiTable;
	}

	private void buildMapDecoratesLayer() {
		// rebuildStage calls this after buildMapLevelLayer, so decorations and particles are drawn
		// over the level buttons.
		for (MapDecorate point : LevelInfo.decorates.values()) {
				mapLevels.addActor(point.getActor());
		}
		buildMapParticle();
	}
	/**
	 * One listener shared by every level button created in buildMapLevelLayer.
	 */
	private PressFeedbackListener onLevelPointClickListener;
	private void buildMapLevelLayer() {
		// On first entry level 1 gets data, so at least one point can open the play dialog.
		if (!PlayData.getLevelDatas().containsKey(1)) {// 首次进入游戏添加
			PlayData.getLevelDatas().put(1,
					LevelData.create(PlayData.getLevelPoint(1)));
		}

		// LOOP THROUGH ALL POINTS:
		for (LevelInfo levelPoint : LevelInfo.points.values()) {
				ImageButton levelPointBtn = levelPoint
						.createButton(onLevelPointClickListener);
				mapLevels.addActor(levelPointBtn);
		}
	}

	private void buildMapParticle() {
		// fish
		ParticleEffects.spawn("fish.p", mapLevels, 215, //
				LevelInfo.backgrounds.values().toArray().get(0).getHeight() - 73);
		// cloud
		int dh = LevelInfo.backgrounds.values().toArray().get(0).getHeight();
		// The cloud effect's anchor is 1177 units below the top of the third background. With
		// three 1000-high backgrounds, cloudY is 1823.
		float cloudY = dh + LevelInfo.backgrounds.values().toArray().get(1).getHeight()
				+ LevelInfo.backgrounds.values().toArray().get(2).getHeight() - 1177;

		ParticleActor cloudParticle = ParticleEffects.spawn("cloud.p",
				mapLevels, 270, cloudY);
		cloudParticle.setSize(540f, 2100);
		cloudParticle.setOrigin(Align.center);
		// Subtracting the origin shifts the actor by half its 540 by 2100 size, (270, 1050), so
		// the given spawn point becomes the centre. A spawn at x 270 ends at x 0.
		cloudParticle.setPosition(
				cloudParticle.getX() - cloudParticle.getOriginX(),
				cloudParticle.getY() - cloudParticle.getOriginY());

	}

	private Table buildObjectsLayer() {
		Table uiTable = new Table();
		uiTable.setFillParent(true);
		// Top-left alignment plus the trailing expandX cell keeps the two 190-wide bars at the top
		// left.
		uiTable.left().top();
		uiTable.row();

		tableEnergy = new Table();
		Image energyBg = new Image(GameAssets.INSTANCE.selectEffects.barBg);
		energyBg.setX(20);
		energyBg.setY(4);
		tableEnergy.addActor(energyBg);
		tableEnergy.row();
		Image imgEnergy = new Image(
				GameAssets.INSTANCE.bubbleEffects.findRegion("energy"));
		tableEnergy.add(imgEnergy).padTop(3).padLeft(5);
		// The energy label is the shared instance from GameAssets, not a new one; its text is
		// "energy/max", e.g. "3/5".
		numEnergy = GameAssets.INSTANCE.numberEffects.energyNumber;
		numEnergy.setValue(PlayData.getEnergy() + "/"
				+ PlayData.getMaxEnergy());
		numEnergy.setHeight(22);
		tableEnergy.add(numEnergy).padRight(45).expandX();

		if (debugEnabled) {
			tableEnergy.debug();
		}

		uiTable.add(tableEnergy).width(190);
		// show time
		if (showTime == null) {
			showTime = GuiTools.createLabel("", showTimeColor, 0.9f);
		}
		if (showTime != null) {
			showTime.setText(MenuScreen.getRechargeText());
		}
		// Placed inside the energy table, just below its bar.
		showTime.setPosition(80, -5);
		tableEnergy.addActor(showTime);

		tableGold = new Table();
		Image goldBg = new Image(GameAssets.INSTANCE.selectEffects.barBg);
		goldBg.setX(20);
		goldBg.setY(2);
		tableGold.addActor(goldBg);
		tableGold.row();
		Image imgGold = new Image(GameAssets.INSTANCE.selectEffects.goldIcon);
		tableGold.add(imgGold).padTop(3);
		// Unlike the energy label, a new gold label is made on each build and kept in the static
		// numGold.
		numGold = new NumberLabel(GameAssets.INSTANCE.numberEffects.goldFont, "",
				"", -8, 0);
		numGold.setValue(PlayData
				.getTotalGold());

		tableGold.add(numGold).padRight(45).expandX();
		if (debugEnabled) {
			tableGold.debug();
		}

		uiTable.add(tableGold).width(190);
		uiTable.add().expandX();

		if (debugEnabled) {
			uiTable.debug();
		}
		return uiTable;
	}

	/**
	 * Sets the per-level rainbow, metal and bomb counts: one of each on level 1 and zero on any
	 * other level.
	 */
	public final void cleanLevelTool() {
		{
			int cur = PlayData.getCurPlayLevelPoint()
					.getLevelNumber();
			if (cur != 1) {
				PlayData.setLevelRainbowCount(0);
				PlayData.setLevelMetalCount(0);
				PlayData.setLevelBombCount(0);
			} else {
				PlayData.setLevelRainbowCount(1);
				PlayData.setLevelMetalCount(1);
				PlayData.setLevelBombCount(1);
			}
		}
	}

	/**
	 * Resets the static widgets so the next screen builds new ones; lineBtn is reached through me,
	 * so it is reset only while me is set.
	 */
	public static void clear() {
		if (showTime != null) {
			showTime.clear();
			showTime = null;
		}
		if (controlLayer != null) {
			controlLayer.clear();
			controlLayer = null;
		}
		if (me != null) {
			if (me.lineBtn != null) {
				me.lineBtn.clear();
				me.lineBtn = null;
			}
		}
	}

	public static Action clockShake(Actor actor, float angle, float duration) {
		// Runs the RotateShakeRunnable as one run step inside an action sequence.
		return Actions.run(new RotateShakeRunnable(actor, angle, duration));
	}

	public final RepeatAction createFlagUpDownAction() {
		// Down 10 in 0.5 s, up 20 in 1 s, down 10 in 0.5 s: the steps cancel out, so each 2-second
		// loop ends where it began and the flag never drifts.
		return Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
				Actions.moveBy(0, -10, 0.5f), Actions.moveBy(0, 20, 1f),
				Actions.moveBy(0, -10, 0.5f)));
	}
	/** 创建对话框 */
	private Dialog createPlayDialog() {
		double rand=Math.random();
		// An ad may be shown with a 30% chance, and only when the current level is above 2.
		if (PlayData.getCurPlayLevel()>2 && rand<0.3) {
			BubbleGameMain.adInterface.showAd("mapStart");
		}
		System.out.println("random="+rand);
		// The frame is midTable; upTable holds the mode display and the three tool buttons, and
		// the tools array is passed to both the play and the close listeners.
		Dialog dialog = GameAssets.INSTANCE.commonEffects.createDialog();

		TextureRegion frame = GameAssets.INSTANCE.commonEffects.findRegion(
				"guanka/frame1", -1);
		Table midTable = new Table();
		midTable.setBackground(new TextureRegionDrawable(frame));
		midTable.center();

		Table upTable = new Table();
		upTable.center();
		upTable.setOrigin(Align.center);
		upTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame1", 1)));
		upTable.add(createUpTable()).center().padTop(5).padBottom(2);
		Array<ImageButton> tools = new Array<ImageButton>();
		{// add
			Table downTable = new Table();
			downTable.center();
			downTable.setWidth(405);
			downTable.row();
			int space = 15;
			Image add = new Image(
					GameAssets.INSTANCE.commonEffects.findRegion("guanka/it"));
			Table t = new Table();
			t.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame2", -1)));
			t.add(add);
			downTable.add(t).padBottom(7);
			String[] imgNames = new String[] { "ball_r", "ball_d", "ball_z" };
			
			TextureRegion frame2 = GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame2", 1);
			int toolID = 1;
			// toolID follows i, so ball_r, ball_d and ball_z are tools 1, 2 and 3, the IDs
			// onBuyToolClicked handles.
			for (int i = 1; i <= 3; i++) {
				ImageButton btn = new ImageButton(new TextureRegionDrawable(frame2));
				tools.add(btn);
				downTable.add(btn).padBottom(7).space(0, space, 0, space);

				Image img = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(imgNames[i - 1]));
				img.setOrigin(Align.center);
				// Centres the icon across the frame and vertically within the part above its
				// bottom 24 units. With a 124-high frame and a 60-high icon, y = 50 - 30 + 24 =
				// 44.
				img.setPosition(
						frame2.getRegionWidth() / 2 - img.getWidth() / 2,
						(frame2.getRegionHeight() - 24) / 2 - img.getHeight()/ 2 + 24);
				btn.addActor(img);
				NumberLabel numLabel = new NumberLabel(
						GameAssets.INSTANCE.numberEffects.toolFont, "", "x", -4, 0);
				numLabel.setValue("x" + GuiTools.getEnGameToolNum(toolID));
				numLabel.setAlign(3);
				numLabel.setPosition(btn.getWidth() - 22, img.getY() - 5);
				btn.addActor(numLabel);
				{// yes
					GameGroup priceGroup = new GameGroup();
					priceGroup.setName("group_price");
					Image yes = new Image(GameAssets.INSTANCE.commonEffects
							.findRegion("yes"));
					yes.setName("img_yes");
					yes.setOrigin(Align.center);
					yes.setPosition(
							btn.getWidth() - yes.getWidth() + 10,
							downTable.getOriginY() + yes.getOriginY() + 38);
					// The listener gets the button, tool ID, tick image and price group, so it can
					// update them when the tool is bought or returned.
					btn.addListener(new ToolBuyListener(this,btn, toolID, yes,
							priceGroup));
					// price
					Image img_gold = new Image(
							GameAssets.INSTANCE.playEffects
									.findRegion("gold_big"));
					img_gold.setScale(0.4f);
					img_gold.setOrigin(Align.center);
					img_gold.setPosition(0, -img_gold.getOriginY() + 1);

					NumberLabel numPrice = GameAssets.INSTANCE.numberEffects.createPriceNumber();
					numPrice.setScale(0.7f);
					numPrice.setValue(GuiTools
							.getEnGameToolPrice(toolID));
					numPrice.setAlign(Align.center);
					numPrice.setPosition(32, 2);
					priceGroup.addActor(img_gold);
					priceGroup.addActor(numPrice);

					// The price group's width covers the number plus 25 for the coin, so its
					// centre origin centres both over the button.
					priceGroup.setWidth(numPrice.getWidth() + 25);
					priceGroup.setOrigin(Align.center);
					priceGroup.setPosition(
							btn.getWidth() / 2 - priceGroup.getOriginX(),
							downTable.getOriginY()
									+ img_gold.getHeight() * 0.6f - 20);
					btn.addActor(priceGroup);
				}

				toolID += 1;
			}
			upTable.row();
			upTable.add(downTable).pad(5);
		}
		{
			Image imgDialogBg = new Image(GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame1",2));
			float y = imgDialogBg.getHeight();
			// Centres this image across the frame and aligns its top with the frame's top edge.
			imgDialogBg.setPosition((frame.getRegionWidth() - imgDialogBg.getWidth()) / 2, frame.getRegionHeight() - y);
			midTable.addActor(imgDialogBg);
		}
		tableChapter = createTitleTable();
		midTable.add(tableChapter).center().pad(10);
		{
			midTable.row().height(30);
			midTable.add();
		}
		midTable.row();
		midTable.add(upTable);
		GameGroup group = new GameGroup();
		// playImage
		ImageButton playButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("guanka/btn_s")));
		playButton.setOrigin(Align.center);
		Image img_play = new Image(GameAssets.INSTANCE.commonEffects.findRegion("guanka/btn_play1"));
		img_play.setOrigin(Align.center);
		img_play.setPosition(playButton.getOriginX() - img_play.getOriginX() - 30, playButton.getOriginY() - img_play.getOriginY() + 2);
		playButton.addActor(img_play);
		playButton.setTouchable(Touchable.enabled);
		group.setName("group_btn_play");
		group.addActor(playButton);
		group.setSize(playButton.getWidth(), playButton.getHeight());

		midTable.row().height(30);
		midTable.add();
		midTable.row();
		// The negative bottom pad lets the play button hang 40 units below the frame.
		midTable.add(group).colspan(2).padLeft(0).padBottom(-40);
		group.setOrigin(Align.center);

		
		Image imgEnergy = new Image(GameAssets.INSTANCE.commonEffects.findRegion("guanka/e-1"));
		imgEnergy.setScaling(Scaling.none);
		imgEnergy.setOrigin(Align.center);
		imgEnergy.setPosition(playButton.getWidth() - 50 - imgEnergy.getOriginX(), 
				playButton.getOriginY() - imgEnergy.getOriginY());
		playButton.addActor(imgEnergy);
		// closeImage
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("close2")), null,
				null, null, null, null);
		ImageButton closeImage = new ImageButton(style);
		// The play listener gets the tools, both buttons and the energy icon, so it can act on
		// them when play is pressed.
		playButton.addListener(new PlayClickListener(this,tools, playButton,closeImage,imgEnergy));
		
		dialog.row();
		midTable.setSize(frame.getRegionWidth(), frame.getRegionHeight());
		midTable.setOrigin(Align.center);
		// Moving midTable by minus its origin puts its centre on the origin of group g, so the
		// frame is centred on g's cell; onLevelClicked finds g by the name group_mid.
		midTable.setPosition(-midTable.getOriginX(), -midTable.getOriginY());
		GameGroup g = new GameGroup();
		g.setName("group_mid");
		g.addActor(midTable);
		dialog.add(g);
		
		closeImage.getImage().setScaling(Scaling.none);
		closeImage.setSize(GameAssets.INSTANCE.commonEffects.findRegion("close2").getRegionWidth() * 0.7f,
				GameAssets.INSTANCE.commonEffects.findRegion("close2").getRegionHeight() * 0.7f);
		closeImage.addListener(new DialogCancelListener(this,tools,dialog));
		// Puts the close button in the frame's top-right corner, 10 units in from both edges,
		// using 70% of its preferred size.
		closeImage.setPosition(frame.getRegionWidth() - closeImage.getPrefWidth() * 0.7f - 10, frame.getRegionHeight() - closeImage.getPrefHeight() * 0.7f - 10);
		midTable.addActor(closeImage);
		if (debugEnabled) {
			midTable.debug();
		}
		
		return dialog;
	}
	
	private Table createTitleTable() {
		Table table = new Table();
		table.add(new Image(GameAssets.INSTANCE.commonEffects
				.findRegion("guanka/level"))).right();
		// Uses the shared level-number label from GameAssets, set to the current level point's
		// number when the table is built.
		GameAssets.INSTANCE.numberEffects.levelNumber.setHeight(36);
		GameAssets.INSTANCE.numberEffects.levelNumber.setValue(PlayData.getCurPlayLevelPoint().getLevelNumber());
		table.add(GameAssets.INSTANCE.numberEffects.levelNumber).left().padLeft(5).padBottom(-5);
		return table;
	}

	private Table createUpTable() {
		Table up = new Table();
		// The stage type code is split into tens and units: code 23 gives level 2 and sub 3, which
		// getPointNameImageIndex maps to index 4 (mode_t).
		int level = PlayData.getCurPlayLevelPoint().getStageType().code/10;
		int sub = PlayData.getCurPlayLevelPoint().getStageType().code%10;
		int index = this.getPointNameImageIndex(level, sub);
		up.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame1", 3)));

		TextureRegion upBg = GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame1", 3);
		{// 光圈
			Image imgHalo = new Image(GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame3", 1));
			imgHalo.setOrigin(Align.center);
			imgHalo.setPosition(imgHalo.getOriginX() - 25, imgHalo.getOriginY() - imgHalo.getHeight() / 2);
			imgHalo.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(15, 0.2f)));
			up.addActor(imgHalo);
		}

		Image image0 = new Image(GameAssets.INSTANCE.commonEffects.findRegion(modeName[index]));
		image0.setOrigin(Align.center);
		Image image1 = new Image(GameAssets.INSTANCE.commonEffects.findRegion(modeName[index]));
		image1.setOrigin(Align.center);
		Image image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion(modeName[index]));
		image2.setOrigin(Align.center);
		Image title = new Image(GameAssets.INSTANCE.commonEffects.findRegion(modeTextName[index]));
		title.setOrigin(Align.center);

		Group group = new Group();
		group.setOriginX(upBg.getRegionWidth() / 2);
		group.setOriginY(upBg.getRegionHeight() / 2);

		// Index 0 shows three icons in a row with the side ones at 0.6 scale; 1 tilts the side
		// icons by -45 and 45 degrees; 2 arranges five icons at mixed scales; 3 spins the side
		// icons; 4 leaves them still.
		switch (index) {
		case 0:
			float centerX = upBg.getRegionWidth() / 2 - image2.getWidth() / 2;
			float centerY = 20 + upBg.getRegionHeight() / 2 - image2.getHeight() / 2;
			image2.setPosition(centerX, centerY);
			group.addActor(image2);
			image0.setScale(0.6f);
			// The side icon's x starts from the centre icon's left, moved left by half the centre
			// width and half its own scaled width; the right icon mirrors this.
			image0.setPosition(centerX - image2.getWidth() / 2 - 0.6f * image0.getWidth() / 2, centerY);
			group.addActor(image0);
			image1.setScale(0.6f);
			//horizontal
			
			image1.setPosition(centerX + image2.getWidth() / 2 + image1.getWidth() * 0.6f / 2, centerY);
			group.addActor(image1);
			title.setPosition(upBg.getRegionWidth() / 2 - title.getWidth() / 2, centerY - image2.getHeight() / 2 - title.getHeight() / 2 + 20);
			group.addActor(title);

			up.addActor(group);
			break;
		case 1:
			float centerX1 = upBg.getRegionWidth() / 2 - image2.getWidth() / 2;
			float centerY1 = 20 + upBg.getRegionHeight() / 2 - image2.getHeight() / 2;
			image2.setPosition(centerX1, centerY1);
			group.addActor(image2);
			image0.rotateBy(-45);
			image0.setScale(0.6f);
			//horizontal
			image0.setPosition(centerX1 - image2.getWidth() / 2 - 0.6f * image0.getWidth() / 2, centerY1);
			group.addActor(image0);
			
			image1.rotateBy(45);
			image1.setScale(0.6f);
			//horizontal
			image1.setPosition(centerX1 + image2.getWidth() / 2 + image1.getWidth() * 0.6f / 2, centerY1);
			group.addActor(image1);
			title.setPosition(upBg.getRegionWidth() / 2 - title.getWidth() / 2, centerY1 - image2.getHeight() / 2 - title.getHeight() / 2 + 20);
			group.addActor(title);
			up.addActor(group);
			break;
		case 2:
			// 尖
			Image[] imgs = new Image[5];
			float[] scales = new float[] { 0.3f, 0.3f, 0.5f, 0.5f, 1f };
			for (int i = 0; i < imgs.length; i++) {
				imgs[i] = new Image(GameAssets.INSTANCE.commonEffects.findRegion(modeName[index]));
				imgs[i].setScale(scales[i]);
				imgs[i].setOrigin(Align.center);
			}
			float imgCenterX = upBg.getRegionWidth() / 2 - imgs[4].getWidth() / 2;
			float imgCenterY = upBg.getRegionHeight() / 2 - imgs[4].getHeight() / 2 + 20;
			imgs[1].setPosition(imgCenterX + imgs[4].getWidth() / 2 - imgs[1].getHeight() * scales[1] + 10,
					imgCenterY + imgs[1].getHeight() * scales[1] + 10);
			group.addActor(imgs[1]);

			imgs[0].setPosition(imgCenterX - imgs[4].getWidth() / 2 + 5, imgCenterY + imgs[0].getHeight() * scales[0] / 2 + 5);
			group.addActor(imgs[0]);

			imgs[2].setPosition(imgCenterX - imgs[4].getWidth() / 2 + imgs[2].getWidth() * scales[2] / 3 + 5, imgCenterY - imgs[2].getHeight() * scales[2] / 2 + 5);
			group.addActor(imgs[2]);

			imgs[4].setPosition(imgCenterX, imgCenterY);
			group.addActor(imgs[4]);

			imgs[3].setPosition(imgCenterX + imgs[4].getWidth() / 2 - imgs[3].getWidth() * scales[3] / 3 + 5, imgCenterY - imgs[3].getHeight() * scales[3] / 2 + 5);
			group.addActor(imgs[3]);

			float[] scales1 = new float[] { 2.5f, 2f, 1.5f, 1f, 0.5f };
			title.setPosition(upBg.getRegionWidth() / 2 - title.getWidth() / 2, upBg.getRegionHeight() - imgs[4].getHeight() - title.getHeight());
			group.addActor(title);
			up.addActor(group);
			break;
		case 3:
			float centerX3 = upBg.getRegionWidth() / 2 - image2.getWidth() / 2;
			float centerY3 = 20 + upBg.getRegionHeight() / 2 - image2.getHeight() / 2;
			image2.setPosition(centerX3, centerY3);
			group.addActor(image2);
			image0.setScale(0.6f);
			//horizontal
			image0.setPosition(centerX3 - image2.getWidth() / 2 - 0.6f * image0.getWidth() / 2, centerY3);
			group.addActor(image0);
			// Turns 15 degrees every 0.2 s without end, a steady 75 degrees per second.
			image0.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(15, 0.2f)));

			image1.setScale(0.6f);
			//horizontal
			
			image1.setPosition(centerX3 + image2.getWidth() / 2 + image1.getWidth() * 0.6f / 2, centerY3);
			group.addActor(image1);
			image1.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(15, 0.2f)));
			title.setPosition(upBg.getRegionWidth() / 2 - title.getWidth() / 2, centerY3 - image2.getHeight() / 2 - title.getHeight() / 2 + 20);
			group.addActor(title);
			up.addActor(group);
			break;
		case 4:
			float centerX4 = upBg.getRegionWidth() / 2 - image2.getWidth() / 2;
			float centerY4 = 20 + upBg.getRegionHeight() / 2 - image2.getHeight() / 2;
			image2.setPosition(centerX4, centerY4);
			group.addActor(image2);
			image0.setScale(0.6f);
			//horizontal
			image0.setPosition(centerX4 - image2.getWidth() / 2 - 0.6f * image0.getWidth() / 2, centerY4);
			group.addActor(image0);
			
			image1.setScale(0.6f);
			//horizontal
			
			image1.setPosition(centerX4 + image2.getWidth() / 2 + image1.getWidth() * 0.6f / 2, centerY4);
			group.addActor(image1);
			title.setPosition(upBg.getRegionWidth() / 2 - title.getWidth() / 2, centerY4 - image2.getHeight() / 2 - title.getHeight() / 2 + 20);
			group.addActor(title);
			up.addActor(group);
			break;
		
		default:
			up.add(image0);
			up.add(image1);
			up.add(image2);
			break;
		}
		// After 0.5 s the group jumps up 100 units, slides back down over 0.5 s, waits 0.2 s, then
		// pulses in scale.
		group.addAction(Actions.sequence(Actions.delay(0.5f),Actions.moveBy(0, 100, 0.01f), Actions.moveBy(0, -100, 0.5f),
				Actions.delay(0.2f), EffectActions.pulseScale(0.5f, 0.5f, 0.2f)));
		return up;
	}

	/**
	 * Maps a stage code to a mode index: sub 4 gives 1 at once; level 1 gives 0 for a boss point
	 * and 3 otherwise; level 2 gives 4, level 3 gives 2, level 4 keeps 1, and any other level
	 * gives 3. The boss test reads the current play level point, not the arguments.
	 */
	private int getPointNameImageIndex(int level, int sub) {
		int index = 1;
		
		if(sub==4){
			return index;
		}
		
		switch (level) {
		case 1:
			if (PlayData.getCurPlayLevelPoint().isBoss()) {
				index = 0;
			} else{
				index=3;
			}
			break;
		case 2:
			index = 4;
			break;
		case 3:
			index = 2;
			break;
		case 4:
			break;
		default:
			index = 3;
			break;
		}
		return index;
	}

	public static Action heartThrobAction(Actor actor, float spanTime) {
		// Runs the DelayedScaleRunnable as one run step inside an action sequence.
		return Actions.run(new DelayedScaleRunnable(actor, spanTime));
	}

	private void initRes() {
		if (LevelInfo.backgrounds.size == 0) {
			LevelInfo.load(Gdx.files
					.internal("levels/map.json"));
		}

	}

	private void mapMoveToY(LevelInfo aPoint) {
		// Validating first brings the pane's layout up to date before the scroll value is set.
		paneMap.validate();
		float pointY = aPoint.getPosition().y;
		float clampedY = LevelInfo.getScrollRange();
		// ScrollPane scrollY counts down from the top, so a higher point gets a smaller value.
		// With a scroll range of 3000 and pointY 1000: 3000 - 520 - 100 = 2380.
		clampedY = clampedY - (pointY - 480) - 100;// 保证当前级别在中间
		// Keeps the result inside the scroll range: a point at y 100 gives 3280, which is clamped
		// to 3000.
		clampedY = MathUtils.clamp(clampedY, 0, LevelInfo.getScrollRange()
				);
		paneMap.setScrollY(clampedY);

	}

	public final void newNextLevelData(int nextLevel) {
		// Needs a button named "level_" plus nextLevel in mapLevels; without it the calls below
		// throw a NullPointerException.
		ImageButton startButton = mapLevels
				.findActor("level_" + nextLevel);
		// Resets the button's image and number to white before the level gets data and the button
		// is updated.
		startButton.getImage().setColor(Color.WHITE);
		NumberLabel numberLabel = startButton
				.findActor("level_num");
		numberLabel.setColor(Color.WHITE);

		PlayData.newLevelData(nextLevel);
		LevelInfo.updateButton(startButton, 0);
	}

	public final void onBackClicked() {

		MenuScreen.skipEnergyWait = true;
		TransitionEffect.start(2, 6, 5,
				Interpolation.pow2Out);

		BubbleGameMain.updateScreenID(SceneId.MENU_ID, SceneId.MAP_ID);
		game.setScreen(new MenuScreen(
				game), null);

	}

	public final void onBuyToolClicked(ImageButton btn, int toolID,
			boolean checked) {
		// ID 0 is ignored, and IDs other than 1 to 3 fall through every branch and do nothing.
		if (toolID == 0)
			return;
		if (1 == toolID) {
			// Checking buys the pack: with enough gold the level count and ball count are set and
			// the price is taken; otherwise a message appears and the button is unchecked.
			if (checked) {
				// 判断是否满足购买要求
				if (PlayData.getTotalGold() >= GuiTools.getEnGameToolPrice(toolID)) {
					PlayData.setLevelRainbowCount(GuiTools.getEnGameToolNum(toolID));
					PlayData.addBallRainbowCount(GuiTools.getEnGameToolNum(toolID));
					PlayData.addTotalGold(-GuiTools.getEnGameToolPrice(toolID));
				} else {
					GuiTools.showTimedText(stage,
							"Lack of gold coins", 270, 100, 2f,
							Color.WHITE, 1);
					btn.setChecked(false);
				}
			} else {// 根据剩余数量，回收金币
				// Unchecking refunds only when the level count still equals one full pack. With
				// price 100, gold 250 and a pack of 3, buying leaves 150 gold and 3 rainbows, and
				// unchecking restores 250 gold and 0.
				if (PlayData.getLevelRainbowCount() == GuiTools.getEnGameToolNum(toolID)) {
					PlayData.setLevelRainbowCount(0);
					PlayData.addBallRainbowCount(-GuiTools.getEnGameToolNum(toolID));
					PlayData.addTotalGold(GuiTools.getEnGameToolPrice(toolID));
				}
			}
		} else if (2 == toolID) {
			if (checked) {
				// 判断是否满足购买要求
				if (PlayData.getTotalGold() >= GuiTools.getEnGameToolPrice(toolID)) {
					PlayData.addBallMetalCount(GuiTools.getEnGameToolNum(toolID));
					PlayData.setLevelMetalCount(GuiTools.getEnGameToolNum(toolID));
					PlayData.addTotalGold(-GuiTools.getEnGameToolPrice(toolID));
				} else {
					GuiTools.showTimedText(stage,
							"Lack of gold coins", 270, 100, 2f,
							Color.WHITE, 1);
					btn.setChecked(false);
				}
			} else {// 根据剩余数量，回收金币
				if (PlayData.getLevelMetalCount() == GuiTools
						.getEnGameToolNum(toolID)) {
					PlayData
							.addBallMetalCount(-GuiTools.getEnGameToolNum(toolID));
					PlayData.setLevelMetalCount(0);
					PlayData.addTotalGold(GuiTools.getEnGameToolPrice(toolID));
				}
			}
		} else if (3 == toolID) {
			if (checked) {
				// 判断是否满足购买要求
				if (PlayData.getTotalGold() >= GuiTools.getEnGameToolPrice(toolID)) {
					PlayData.setLevelBombCount(GuiTools.getEnGameToolNum(toolID));
					PlayData.addBallBombCount(GuiTools.getEnGameToolNum(toolID));
					PlayData.addTotalGold(-GuiTools.getEnGameToolPrice(toolID));
				} else {
					GuiTools.showTimedText(stage,
							"Lack of gold coins", 270, 100, 2f,
							Color.WHITE, 1);
					btn.setChecked(false);
				}
			} else {// 根据剩余数量，回收金币
				if (PlayData.getLevelBombCount() == GuiTools.getEnGameToolNum(toolID)) {
					PlayData
							.addBallBombCount(-GuiTools.getEnGameToolNum(toolID));
					PlayData.setLevelBombCount(0);
					PlayData.addTotalGold(GuiTools.getEnGameToolPrice(toolID));
				}
			}
		}
	}

	/**
	 * Opens the play dialog for a level that has data, or shows the out-of-energy dialog (type 3)
	 * when energy is zero or less; a level without data and with energy left does nothing.
	 */
	public final void onLevelClicked(int level) {

		if (PlayData.getEnergy() > 0) {
			if (isTest && !PlayData.hasLevelData(level)) {
				newNextLevelData(level);
			}
			if (PlayData.hasLevelData(level)) {// 点击选中关卡
				LevelInfo point = PlayData.getLevelPoint(level);

				PlayData.setCurPlayLevel(level);
				ParticleEffects.spawn("select.p", mapLevels, point.getPosition().x,point.getPosition().y);
				
				if(dialogPlay == null){
					dialogPlay = createPlayDialog();
				}
				
				{// 重置初始状态
					// The dialog is reused, so its pop-in and the play button's pulse are
					// restarted, with the scale reset to 1 first, in case an earlier showing left
					// them mid-animation.
					Actor g = dialogPlay.findActor("group_mid");
					g.clearActions();
					g.addAction(EffectActions.popIn());
					
					Actor group = dialogPlay.findActor("group_btn_play");
					group.clearActions();
					group.addAction(Actions.sequence(Actions.scaleTo(1f, 1f),
							EffectActions.repeatPulse()));
				}
				// onPlayClicked reads this level back, so the dialog must be opened here before
				// play can start.
				dialogPlay.setUserObject(level);
				tableChapter.invalidate();
				dialogPlay.setVisible(true);
				// The dialog fades in over 0.4 s after a 0.3 s delay, starting from alpha 0.
				dialogPlay.show(stage, Actions.sequence(
						Actions.alpha(0), Actions.delay(0.3f),
						Actions.fadeIn(0.4f, Interpolation.fade)));
				
			}
		}else{
			GuiTools.createLevelResultDialog(stage, 3, null).show(stage);
		}
	}

	public final void onPlayClicked() {
		if(dialogPlay !=null){
			//启动游戏关卡
			int level = (Integer)dialogPlay.getUserObject();
			dialogPlay.remove();
			// Dropping the dialog means the next level pick builds a new one with the values of
			// that moment.
			dialogPlay = null;
			PlayData.setCurPlayLevel(level);
			
			// Progress is saved before the game screen is started.
			PlayData.save();
			
			ScreenFader.start(0.75f);
			
			game.setScreen(new GameScreen(game), null);
			BubbleGameMain.updateScreenID(SceneId.SCENE_ID, SceneId.MAP_ID);
			BubbleGameMain.lastLevel = PlayData.getCurPlayLevel();
			
		}
	}

	/**
	 * Map content and UI tables are built first; the stage is then cleared and a 540 by 960 Stack
	 * adds them in draw order: map, top bar, counters, controls.
	 */
	private void rebuildStage() {
		Table layerBackground = buildBackgroundLayer();
		buildMapLevelLayer();
		buildMapDecoratesLayer();
		Table layerGUIBackground = buildGUIBackgroundLayer();
		Table layerObjects = buildObjectsLayer();
		if (controlLayer != null) {
			controlLayer.clear();
			controlLayer = null;
		}
		buildControlsLayer();

		stage.clear();
		Stack stack = new Stack();
		stage.addActor(stack);
		stack.setSize(540f, 960f);
		stack.add(layerBackground);
		stack.add(layerGUIBackground);
		stack.add(layerObjects);
		stack.add(controlLayer);
		// The flag is placed only after the stack is on the stage, because it may show dialogs on
		// the stage.
		buildCurLevelFlag();
		mapMoveToY(PlayData.getCurPlayLevelPoint());
		// Applies the new scroll value at once instead of smoothly scrolling there.
		paneMap.updateVisualScroll();
		// When arriving in UPGRADE state, the strength dialog opens over the rebuilt map.
		if (ResultType.UPGRADE == mapState) {
			GuiTools.createStrengthDialog(stage, null).show(stage);
		}
	}

	private void showMaxLevelFlag() {
		int curMaxLevel = PlayData.getCurMaxLevel();
		// Makes sure the highest reached level has data, and so a tinted, updated button, before
		// the flag is placed on it.
		if (!PlayData.hasLevelData(curMaxLevel)) {
			newNextLevelData(curMaxLevel);
		}
		LevelInfo point = PlayData.getLevelPoint(curMaxLevel);
		// The flag's origin is at its bottom centre, so subtracting originX centres it on the
		// point; it sits 10 units lower plus the point's flag offset.
		imgCurLevel.setPosition(point.getPosition().x - imgCurLevel.getOriginX(),
				point.getPosition().y - 10 + point.getFlagOffset());
	}

	/**
	 * Shows the add-energy ad, saves, then reports a success with pay index 3 through GMessage.
	 */
	protected void onAddEnergyClicked() {
		BubbleGameMain.adInterface.showAd("addenergy");
		PlayData.save();
		GMessage.setPayIndex(3);
		GMessage.sendSuccess();
	}

	/**
	 * Same as the energy button but with pay index 4 and without saving.
	 */
	protected void onAddGoldClicked() {
		BubbleGameMain.adInterface.showAd("addgold");
		GMessage.setPayIndex(4);
		GMessage.sendSuccess();
	}

	public void onDailyTaskClicked() {
		GuiTools.createDailyTaskDialog(stage,null).show(stage);
	}

	public void onGiftClicked() {
		// Both branches are empty, so nothing happens whatever isBuyChangWan returns.
		if (PlayData.isBuyChangWan()) {
			// 已经在家装包了

		} else {
		}
	}

	protected void onLineClicked() {
		GuiTools.createLevelResultDialog(stage, 9, null).show(stage);
	}

	protected void onServiceClicked() {
		GuiTools.createContactDialog(stage, null).show(stage);
	}

	public void onSettingClicked() {
		GuiTools.createSettingsDialog(stage, null).show(stage);
		// The settings dialog is shown before the settings ad is requested.
		BubbleGameMain.adInterface.showAd("Setting");
	}

	public void onShowGiftDialog0() {
		if (PlayData.isBuyChangWan()) {
			// 已经在家装包了

		} else {
		}
	}

	public void onSignClicked() {
		LoadAwardManager.getInstance().buildDialog().show(stage);
	}

	public void onSpinClicked() {
		GuiTools.createWheelDialog(stage).show(stage);
	}

	public void onStrengthClicked() {
		GuiTools.createStrengthDialog(stage, null).show(stage);
	}

	@Override
	public void pause() {
	}

	public void refreshGoldEnergy() {

		// renderTime / 16 is integer division, so energy rises by one only once renderTime reaches
		// 320 (319 gives 19) and only while below the maximum; renderTime is then reset to 0.
		if (renderTime / 16 >= 20 && PlayData.getEnergy() < PlayData.getMaxEnergy()) {
			PlayData.setEnergy(PlayData.getEnergy() + 1);
			renderTime = 0;
		}
		

		// Each widget is checked for null because this runs every frame and may run before the
		// layers exist.
		if (numEnergy != null) {
			numEnergy.setValue(PlayData.getEnergy() + "/"
					+ PlayData.getMaxEnergy());
		}
		if (numGold != null) {
			numGold.setValue(PlayData
					.getTotalGold());
		}
		if (tableEnergy != null) {
			tableEnergy.invalidate();
		}
		if (tableGold != null) {
			tableGold.invalidate();
		}
	}

	@Override
	public void render(float delta) {
		// Clear screen:
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Update debug rebuild stage:
		if (debugEnabled) {
			// Counts down only while debug is on and restarts from DEBUG_REBUILD_INTERVAL when it
			// reaches zero.
			debugRebuildStage -= delta;
			if (debugRebuildStage <= 0) {
				debugRebuildStage = DEBUG_REBUILD_INTERVAL;
				
			}
		}

		// Accumulate to refresh energy top lives:
		renderTime += delta;

		// Refresh gold and energy:
		refreshGoldEnergy();

		// Render stage
		stage.act(delta);
		// Counters are refreshed before act and draw, so the labels show this frame's values.
		stage.draw();

		SoundPlayer.update(delta);
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera, so the 540 by 960 world stays fitted in the window
		// with bars as needed.
		stage.getViewport().update(width, height, true);
	}

	public void setShowFreeGoldButton(Boolean showFreeGoldButton) {
		MapScreen.showFreeGoldButton = showFreeGoldButton;
	}

	@Override
	public void show() {
		// Saves the award manager's data whenever it is enabled, each time the map is shown.
		if (LoadAwardManager.getInstance().enabled) {
			LoadAwardManager.getInstance().saveData();
		}
		// Music starts only if it is not already playing, so returning from another screen does
		// not restart it.
		if (!SoundPlayer.isPlaying(GameAssets.INSTANCE.uiEffects.musics.get("main_music.mp3"))) {
			SoundPlayer.playMusic("main_music.mp3");
		}
		FitViewport viewport = new FitViewport(540f, 960f, cameraGUI);
		
		renderTime = 0;

		PlayData.getLastDate().toCalendar().get(Calendar.DAY_OF_MONTH);
		Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// A new Stage is created on every show, and rebuildStage fills it; renderTime has been
		// reset so energy regeneration starts over.
		stage = new Stage(viewport);
		
		rebuildStage();
		
		// The fade-in runs only when returning from the game after level 1, all guide steps are
		// taught and isBuyChangWan is false.
		if(BubbleGameMain.lastScreen==SceneId.SCENE_ID &&
				BubbleGameMain.lastLevel==1 &&
				GuideView.allStepsTaught()&&
				!PlayData.isBuyChangWan()){
			stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.8f)));
		}
	}

	public void updateSignRed(){
		if(btnSignButton!=null){
			// Relies on the dot named sign_red that buildControlsLayer always adds to this button.
			Image imgInfo = btnSignButton.findActor("sign_red");
			if(LoadAwardManager.getInstance().canTakeToday()){
				imgInfo.setVisible(true);
			}else{
				imgInfo.setVisible(false);
			}
			btnSignButton.invalidate();
		}
	}
	
	/**
	 * Three cases: an existing badge gets the new count, or is removed when the count drops to
	 * zero; with no badge, one is built only when the count is above zero.
	 */
	public void updateTaskNum() {
		if (btnDailyTask != null) {
			int count = TaskManager.getInstance().countRewardable();
			 Actor actor=btnDailyTask.findActor("group_draw_count");
			 if(actor != null) {
				 if(count > 0) {
					 NumberLabel num = btnDailyTask.findActor("num_task_draw");
					 if(num != null) {
						 num.setValue(count);
						 btnDailyTask.invalidate();
					 }
				 }else {
					 actor.remove();
				 }
			}else if (count > 0) {
				buildDailyTaskDrawCount(count);
			}
		}
	}
	
	/**
	 * Both callers make sure no badge exists yet; the names given here are the ones updateTaskNum
	 * looks up.
	 */
	public void buildDailyTaskDrawCount(int count) {
		Image img_bg = new Image(GameAssets.INSTANCE.selectEffects.findRegion("red"));
		img_bg.setOrigin(img_bg.getWidth() / 2, img_bg.getHeight() / 2);

		Group group = new Group();
		group.setName("group_draw_count");
		group.setSize(img_bg.getWidth(), img_bg.getHeight());
		group.setOrigin(Align.center);
		group.addActor(img_bg);
		NumberLabel num = GameAssets.INSTANCE.numberEffects.createTaskNumber();
		num.setName("num_task_draw");
		img_bg.setOrigin(num.getWidth() / 2, num.getHeight() / 2);
		num.setPosition(group.getOriginX() - 1, group.getOriginY());
		num.setValue(count);
		group.addActor(num);
		// Puts the badge over the button's top-right corner, 5 units past both edges.
		group.setPosition(btnDailyTask.getWidth() - group.getWidth() + 5,
				btnDailyTask.getHeight() - group.getHeight() + 5);
		group.addAction(EffectActions.repeatPulseForever(0.3f, 0.3f, 0.5f));
		btnDailyTask.addActor(group);
	}

	@Override
	public void dispose() {
		// Disposes this instance's stage and resets the static widgets and me, as clear() does.
		stage.dispose();

		if (controlLayer != null) {
			controlLayer.clear();
			controlLayer = null;
		}
		if (lineBtn != null) {
			lineBtn.clear();
			lineBtn = null;
		}

		if (showTime != null) {
			showTime.clear();
			showTime = null;
		}
		me = null;
		super.dispose();
	}

	@Override
	public InputProcessor getInputProcessor() {
		// The screen comes before the stage, so keyUp sees keys first; InputMultiplexer stops at
		// the first processor that returns true.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		return multiplexer;
	}

	public void goLatestLevel() {
		// Scrolls to the highest reached level and opens its dialog, which still needs energy and
		// level data.
		mapMoveToY(PlayData.getLevelPoint(PlayData.getCurMaxLevel()));
		onLevelClicked(PlayData.getCurMaxLevel());
	}

	public void goLatestBoss() {
		mapMoveToY(PlayData.getLevelPoint(PlayData.getCurMaxLevel()));
		// Searches down from the highest reached level and opens the first boss found; the scroll
		// still targets the highest level, and nothing opens if no boss is found.
		for (int i = PlayData.getCurMaxLevel(); i > 0; i--) {
			LevelInfo point = PlayData.getLevelPoint(i);
			if (point.isBoss()) {
				this.onLevelClicked(i);
				break;
			}
		}
	}

	@Override
	public void hide() {
		// Fades the whole stage out over 0.8 s, starting from full alpha.
		stage.addAction(Actions.sequence(Actions.alpha(1f), Actions.fadeOut(0.8f)));
	}

	@Override
	public boolean keyUp(int keycode) {
		// Returns true only for BACK, which goes back to the menu; other keys are left to the
		// stage.
		boolean close = false;
		if (keycode == Keys.BACK) {
			backToMenu();
			close = true;
		} else {
			Gdx.app.debug("Bubble Game", "switch back: down");
		}
		return close;
	}

	/**
	 * Action run when the flag reaches the next level.
	 * 
	 * @param levelIndex
	 *            the level the flag moves to
	 * @param nextPoint
	 *            the point of that level
	 * @return the action
	 */
	public Action nextLevelAction(final int levelIndex,final LevelInfo nextPoint) {
		// Wraps a LevelUnlockAction so it runs as the last step of the flag's walk in
		// buildCurLevelFlag.
		return ActionFactory.create(new LevelUnlockAction(this, levelIndex, nextPoint));
	}

	public void lineBtnDispapper(){
		if (lineBtn != null) {
				// Fades the button out in 0.1 s, then runs the clear step and the invalidate step
				// in that order.
				lineBtn.addAction(Actions.sequence(Actions.alpha(0, 0.1f),
					Actions.run(new ClearLineRunnable(this)),
					Actions.run(new InvalidateControlRunnable(this))));
		}
	}

	/**
	 * Returns the static flag, so the value is the same for every instance.
	 */
	public Boolean getShowFreeGoldButton() {
		return showFreeGoldButton;
	}

}
