/*
 * Draws the in-level screen of an aim-and-shoot ball game with libGDX and turns its buttons and
 * dialogs into calls on a shared, static GameWorldController. init builds two scene2d stages over
 * one fixed 540x960 GUI viewport. The back stage holds the front scenery and the controller's
 * overlay layer. The front stage holds the frames, the top bar, the item buttons, the hint layer
 * and any dialogs. Each frame render runs the tutorial step and then, while the game state is
 * intro, target or running, rebuilds the scenery after a restart and refreshes the counters and
 * the star bar. It then draws the background group, the world, the back stage, the world particles
 * and the front stage, in that order. buildBackObjects must run before buildFrontObjects, because
 * the front touch area is sized from the arrow image the back pass creates. The static fields me,
 * worldController and stageFront are shared with the listener and callback classes, which call
 * back into the public on* methods.
 */
package com.evrofen.game.bubble.game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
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
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.screens.MapScreen;
import com.evrofen.game.ui.BaseData;
import com.evrofen.game.ui.BubbleKind;
import com.evrofen.game.ui.Boss;
import com.evrofen.game.ui.BoardSize;
import com.evrofen.game.ui.BerserkClickListener;
import com.evrofen.game.ui.BombClickListener;
import com.evrofen.game.ui.DismissTableClickListener;
import com.evrofen.game.ui.ExchangeClickListener;
import com.evrofen.game.ui.FailedDialogCallback;
import com.evrofen.game.ui.GameAssets;
import com.evrofen.game.ui.GameConfig;
import com.evrofen.game.ui.DisposableHandle;
import com.evrofen.game.ui.GameGroup;
import com.evrofen.game.ui.GameWorldController;
import com.evrofen.game.ui.GuiTools;
import com.evrofen.game.ui.GuideView;
import com.evrofen.game.ui.MetalClickListener;
import com.evrofen.game.ui.NumberLabel;
import com.evrofen.game.ui.ParticleActor;
import com.evrofen.game.ui.ParticleManager;
import com.evrofen.game.ui.ParticleEffects;
import com.evrofen.game.ui.PauseClickListener;
import com.evrofen.game.ui.RainbowClickListener;
import com.evrofen.game.ui.RebornDialogCallback;
import com.evrofen.game.ui.RemoveImageRunnable;
import com.evrofen.game.ui.ComboTextRunnable;
import com.evrofen.game.ui.EnergyEffectRunnable;
import com.evrofen.game.ui.ResetFlagCallback;
import com.evrofen.game.ui.ResetFlagIfNotCancelled;
import com.evrofen.game.ui.ResetFlagOnConfirm;
import com.evrofen.game.ui.ResetFlagOnDismiss;
import com.evrofen.game.ui.ResetFlagOnRetry;
import com.evrofen.game.ui.ResetFlagRunnable;
import com.evrofen.game.ui.ResultType;
import com.evrofen.game.ui.SceneId;
import com.evrofen.game.ui.ScreenFader;
import com.evrofen.game.ui.SoundPlayer;
import com.evrofen.game.ui.TaskManager;
import com.evrofen.game.ui.WinDialogCallback;
import com.evrofen.game.ui.WinMysteriousCallback;
import com.evrofen.game.ui.WinSuperBoxCallback;

import java.util.Iterator;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * Implements DisposableHandle so that dispose can release the sprite batch, both stages and the
 * pooled berserk particle when the screen goes away.
 */
public class WorldRenderer implements DisposableHandle {

    private static final String TAG = WorldRenderer.class.getName();
    /**
     * Set by the controller-taking constructor. getInstance falls back to the no-argument
     * constructor, which skips init, so an instance made that way has no batch, stages or cameras.
     */
    public static WorldRenderer me = null;
    /**
     * Static, so each new renderer and each setWorldController call replaces the controller for
     * every holder of this class, including the static show method.
     */
    public static GameWorldController worldController;
    private static final boolean DEBUG_DRAW_BOX2D_WORLD = false;

    /**
     * Height of the translucent strip behind the top bar; the strip spans y 865 to 960 of the
     * 960-high GUI.
     */
    private static final int ui_top_height = 95;
    /**
     * Baseline shared by the bin score labels, the exchange button (71 + 62 = 133) and the bottom
     * edge of the invisible exchange touch area.
     */
    private static final int ui_bottom_height = 71;

    private static final boolean debugEnabled = false;
    /**
     * Y of the ready position and of the arrow pivot. The arrow image gets its origin at y 60 and
     * is placed at y 100, so the pivot lands on 160.
     */
    private static final int arrow_center_y = 160;
    private static final int pot_Y = -5;

    /**
     * Static so that static show and the dialog callbacks can reach it. dispose sets it to null,
     * and init then creates a fresh stage instead of reusing the old one.
     */
    public static Stage stageFront;
    public Stage stageBack;
    public ImageButton btnExchange;
    private ImageButton btnPause;
    private Batch batch;
    private Box2DDebugRenderer b2debugRenderer;
    public OrthographicCamera camera;
    private OrthographicCamera cameraGUI;
    public Label lbCollection;
    private Viewport gameViewport = null;
    private Viewport guiViewport = null;
    private ImageButton btnRainbow;
    private ImageButton btnMetal;
    private ImageButton btnBomb;
    private Image bossImage;
    private Image imgBomb;
    private NumberLabel numBomb;
    private float stateTimeBomb = 0;
    private Image imgArrow;
    private ParticleActor pBerserk;
    private NumberLabel numRainbow;
    private NumberLabel numMetal;
    private Image imgPbFront;
    private Image star1, star2, star3;
    private boolean star1Show, star2Show, star3Show;
    private float starWidth;
    private float starX1, starX2, starX3;
    private Table mushTable;
    /**
     * The sky image is centred vertically on this height, and the exchange touch area reaches up
     * to it: 240 - 71 = 169 px tall.
     */
    private float yOverline = 240;//行动线的Y轴位置

    /**
     * Clipped container whose height grows with updatePbProgress, so it shows only the lower part
     * of the image inside it.
     */
    private Table tiaoFront;
    private Table tablePbFront;
    private Table tableTopScore = null;
    private Table tableTopGold = null;
    private Image imgGoldBig = null;
    private Table tableBerserk;
    private ImageButton btnBerserk;

    private Dialog dialogPause = null;
    private Dialog dialogWin = null;
    public Table tWinScore;
    public NumberLabel numWinScore;
    private Dialog dialogFailed = null;
    private Dialog dialogExit = null;

    /**
     * backGround is drawn with the GUI camera in renderGUIBack; guiBack goes on the back stage;
     * gui and guiFront go on the front stage. Group order fixes what is drawn above what.
     */
    private Group backGround = new GameGroup();
    private Group backObjects = new GameGroup();
    private Group frontObjects = new GameGroup();
    private Group guiBack = new GameGroup();
    private Group gui = new GameGroup();
    private Group guiFront = new GameGroup();
    /**
     * gReady holds the particles around the ready ball and is rotated with the aim angle in
     * renderGameEnding.
     */
    private Group gReady = new Group();
    /**
     * Holds one pooled image per trajectory point; updateAimingLineImage rebuilds it whenever the
     * aim angle is refreshed.
     */
    private Group gAimingLine = new Group();
    /**
     * Per-level bit flags reloaded by initBoxShowData. Bit 0 is checked at level start, bit 1 on a
     * win and bit 2 on a loss, and each is cleared once used: &= 6 drops bit 0, &= 5 drops bit 1,
     * &= 3 drops bit 2. For example 7 becomes 5 after a win.
     */
    private int mysticBox = 0;
    private int superBox = 0;
    private int finishBox = 0;

    private Group starGroup = new GameGroup();
    /**
     * Ready position (270, 160). The wait position is derived from it as (127, 148) and is where
     * the shot particle is spawned in the hint layer.
     */
    private Vector2 readyPos = new Vector2(270, arrow_center_y);
    private Vector2 waitPos = new Vector2(readyPos.x - 143, readyPos.y - 12);

    /**
     * Five slots indexed by mushroom kind 0 to 4, matching getBubbleMushroom. Slots stay null for
     * kinds the level does not ask for, and renderMush skips those.
     */
    public NumberLabel[] mushNum = new NumberLabel[]{null, null, null, null, null};

    /**
     * Guards buildTargetLayer so that the target overlay is built only once while the state stays
     * target. init resets it.
     */
    private boolean buildTarget = false;
    private int mainType, subType;
    private NumberLabel numCondition = null;
    public Table targetTable = null;

    public Touchable isPauseTouchable = Touchable.enabled;
    //屏幕右边小球的最小高度和最大高度
    private float berserkMinH = 10;
    private float berserkMaxH = 50;

    /**
     * Compared with the world's rotation angle in updateNumbers to decide whether the arrow and
     * the aiming line need refreshing.
     */
    private float arrowAngle = 0;


    /**
     * Only resets the guide timer. It builds no scene and leaves the controller unset; getInstance
     * uses it.
     */
    public WorldRenderer() {
        GuideView.elapsedTime = 0;
    }

    /**
     * The controller is stored before init because init reads it throughout: board background,
     * condition, layers and camera. me is published only after the build finishes.
     */
    public WorldRenderer(GameWorldController worldController) {
        WorldRenderer.worldController = worldController;
        init();
        me = this;
    }

    /**
     * The background cloud above the screen
     *
     * @param table
     */
    private void addBackCloud(Table table) {
        // Each cloud drifts at 540 px per 30 s (18 px/s). The first leg time is scaled to the
        // distance left, so a cloud starting at x 270 reaches the left edge in 30 * 270 / 540 = 15
        // s. It then ping-pongs between 0 and 540 forever. The two clouds start in opposite
        // directions at different heights.
        float startX = MathUtils.random(0, 540);
        Image cloud1 = new Image(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("cloud")));
        cloud1.setOrigin(Align.center);
        cloud1.setScale(0.7f);
        // 959 - 152 is the cloud's centre height; subtracting the origin turns it into the
        // lower-left position the actor needs.
        float cloudY = 959 - 152 - cloud1.getOriginY();
        cloud1.setPosition(startX - cloud1.getOriginX(), cloudY);
        cloud1.addAction(sequence(moveTo(0 - cloud1.getOriginX(), cloudY, 30 * startX / 540),
                repeat(RepeatAction.FOREVER, sequence(moveTo(540 - cloud1.getOriginX(), cloudY, 30), moveTo(0 - cloud1.getOriginX(), cloudY, 30)))));
        table.addActor(cloud1);
        startX = MathUtils.random(0, 540);
        cloud1 = new Image(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("cloud")));
        cloud1.setOrigin(Align.center);
        cloudY = 959 - 264 - cloud1.getOriginY();
        cloud1.setPosition(startX - cloud1.getOriginX(), cloudY);
        cloud1.addAction(sequence(moveTo(540 - cloud1.getOriginX(), cloudY, 30 * (540 - startX) / 540),
                repeat(RepeatAction.FOREVER, sequence(moveTo(0 - cloud1.getOriginX(), cloudY, 30), moveTo(540 - cloud1.getOriginX(), cloudY, 30)))));
        table.addActor(cloud1);
    }

    /**
     * The step counts
     */
    private void addTableStepSecond(Group table, String text, float bossY) {
        // Builds the target plaque at the right edge: x = 540 - plaque width - 10, with a stone
        // image under it and a centred number. The number label is kept in numCondition, which
        // updateNumbers rewrites each frame. Each call obtains a new label and replaces the field.
        TextureRegion region = GameAssets.INSTANCE.playEffects.findRegion("step");
        Table tStep = new Table();
        tStep.setTouchable(Touchable.disabled);
        tStep.setBackground(new TextureRegionDrawable(region));
        tStep.setSize(region.getRegionWidth(), region.getRegionHeight());
        tStep.setPosition(540 - tStep.getWidth() - 10, bossY);
        Image stone = new Image(GameAssets.INSTANCE.playEffects.findRegion("stone"));
        stone.setOrigin(Align.center);
        stone.setPosition(tStep.getWidth() / 2 - stone.getOriginX() - 5, -10);
        tStep.addActor(stone);
        numCondition = GameAssets.INSTANCE.numberEffects.obtainLabel();
        numCondition.setValue(text);
        numCondition.setPosition(tStep.getWidth() / 2 + 1, tStep.getHeight() - 31);
        numCondition.setHeight(23);
        tStep.addActor(numCondition);
        table.addActor(tStep);
    }

    /**
     * Rebuilt from scratch after every restart, which render detects. Children are added back to
     * front: sky, girl animation, aiming line group, arrow, arrow base, target plaque, pot
     * surface. imgArrow is created here and read by buildFrontObjects and updateNumbers, so this
     * must run first.
     */
    private void buildBackObjects() {
        backObjects.clear();
        Image skyImage = new Image(GameAssets.INSTANCE.playEffects.skyRegion);
        skyImage.setOriginY(skyImage.getHeight() / 2);
        skyImage.setPosition(0, yOverline - skyImage.getOriginY());
        backObjects.addActor(skyImage);
        // Pulses the sky's alpha between 0.4 and 1 with a 1.5 s period, for as long as the group
        // lives.
        skyImage.addAction(forever(sequence(alpha(0.4f, 0.75f), alpha(1, 0.75f))));

        //girl animation
        Group girl = new GameGroup();
        girl.setSize(160, 300);
        girl.setPosition(-9, 48);
        // Parses the animation description from the internal file on every rebuild and lets
        // GuiTools create the actors from the animation atlas.
        GuiTools.addActorsFromJson(girl, new JsonReader().parse(Gdx.files.internal("data/girl_ani.json")), GameAssets.INSTANCE.animationEffects.atlas);
        backObjects.addActor(girl);
        // The aiming line group lives in the back scenery, so it is drawn under the pot surface;
        // its size and position are set in buildFrontObjects.
        backObjects.addActor(gAimingLine);

        //arrow, arrow bottom
        float centerX = cameraGUI.viewportWidth / 2;
        float x = GameAssets.INSTANCE.playExtraEffects.arrowRegion.getRegionWidth() / 2;
        imgArrow = new Image(GameAssets.INSTANCE.playExtraEffects.arrowRegion);
        // The pivot sits 60 px up the arrow image. With rotation = angle - 90, an aim angle of 90
        // leaves the image in its drawn orientation, and each other angle turns it about the pivot
        // at (centre x, 160).
        imgArrow.setOrigin(x, arrow_center_y - 100);
        imgArrow.setPosition(centerX - x, arrow_center_y - imgArrow.getOriginY());
        imgArrow.setRotation(worldController.world.rotationAngle - 90);
        backObjects.addActor(imgArrow);
        x = GameAssets.INSTANCE.playExtraEffects.arrowBaseRegion.getRegionWidth() / 2;
        Image imgBase = new Image(GameAssets.INSTANCE.playExtraEffects.arrowBaseRegion);
        imgBase.setOrigin(x, 0);
        // The base's bottom edge sits 50 px below the arrow pivot, at y 110.
        imgBase.setPosition(centerX - x, arrow_center_y - 50);
        backObjects.addActor(imgBase);

        //Target score text
        String scoreText = null;
        // A score condition shows the target count and a time condition the limit with an "s"
        // suffix, so 30 becomes "30s". With neither, no plaque is built and numCondition is left
        // as it was.
        if (worldController.world.board.condition.hasScoreCondition()) {
            scoreText = "" + worldController.world.board.condition.targetCount;
        } else if (worldController.world.board.condition.hasTimeCondition()) {
            scoreText = worldController.world.board.condition.getTimeLimit() + "s";
        }
        if (scoreText != null) {
            Group tbScore = new GameGroup();
            // onShowWinDialog finds the plaque by this name to lift it onto the front stage.
            tbScore.setName("step_score");
            backObjects.addActor(tbScore);
            addTableStepSecond(tbScore, scoreText, 112 + 2);
        }

        //The surface of the pot
        Image imgPot = new Image(GameAssets.INSTANCE.playExtraEffects.groundRegion);
        x = GameAssets.INSTANCE.playExtraEffects.groundRegion.getRegionWidth() / 2;
        imgPot.setOrigin(x, 0);
        imgPot.setPosition(centerX - x, pot_Y);
        backObjects.addActor(imgPot);
    }

    /**
     * Sized to the board's background texture. backObjects is parented here once, so later
     * rebuilds of backObjects keep showing inside this table.
     */
    private Table buildBackgroundLayer() {
        Table table = new Table();
        table.setBackground(new TextureRegionDrawable(new TextureRegion(worldController.world.board.backgroundTexture)));
        table.setSize(worldController.world.board.backgroundTexture.getWidth(), worldController.world.board.backgroundTexture.getHeight());
        table.addActor(backObjects);
        return table;
    }

    /**
     * A full-screen, top-aligned table with three cells: the gold counter (141 px wide), the
     * centre frame with the goal row and the star bar, and the pause button over the score (141
     * px).
     */
    private Table buildControlsLayer() {
        Table tableUI = new Table();
        tableUI.setFillParent(true);
        tableUI.top();
        tableUI.row();
        //The top layer of gold
        tableTopGold = new Table();
        imgGoldBig = new Image(GameAssets.INSTANCE.playEffects.goldIcon);
        imgGoldBig.setScaling(Scaling.none);
        Group g = new GameGroup();
        g.addActor(imgGoldBig);
        g.setSize(imgGoldBig.getWidth(), imgGoldBig.getHeight());
        tableTopGold.add(g);
        // A shared label instance from the number assets. star3AddEnergy later adds the same label
        // to another table, and scene2d then removes it from this one.
        NumberLabel labelGoldBig = GameAssets.INSTANCE.numberEffects.goldLabel;
        labelGoldBig.setValue(worldController.displayedGold);
        tableTopGold.add(labelGoldBig).expandX().left().padLeft(-5);
        tableUI.add(tableTopGold).width(141).padLeft(5);

        //Top container frame
        Table table = new Table();
        TextureRegion region = GameAssets.INSTANCE.playEffects.findRegion("frame");
        Image mTopMiddle = new Image(region);
        table.background(new TextureRegionDrawable(region));
        table.setSize(region.getRegionWidth(), region.getRegionHeight());

        table.row();
        Table t1 = new Table();
        t1.setFillParent(true);
        t1.add().height(70);
        t1.row();
        // Stored for buildTargetLayer, which chooses its text from the same pair.
        mainType = worldController.world.board.condition.getMainType();
        subType = worldController.world.board.condition.getSubType();
        t1.add(addToTable(mainType, subType)).height(40);
        t1.row();
        //制作星星进度条
        Drawable progress = new NinePatchDrawable(new NinePatch(GameAssets.INSTANCE.playEffects.progressRegion, 0, 0, 6, 6));
        imgPbFront = new Image(GameAssets.INSTANCE.playEffects.progressRegion);
        imgPbFront.setWidth(getPbMaxWidth() + starWidth);
        star1 = new Image(GameAssets.INSTANCE.playEffects.findRegion("star1"));
        star2 = new Image(GameAssets.INSTANCE.playEffects.findRegion("star1"));
        star3 = new Image(GameAssets.INSTANCE.playEffects.findRegion("star1"));
        // Stars sit along the 216 px bar in proportion to their thresholds, offset by 21. With
        // thresholds 1000, 2000 and 4000: starX1 = 0.25 * 216 + 21 = 75, starX2 = 129, starX3 =
        // 237. The float division means a third threshold of 0 yields Infinity or NaN.
        starX1 = PlayData.getCurPlayLevelPoint().getStarScore(0) * 1.0f / PlayData.getCurPlayLevelPoint().getStarScore(2) * getPbMaxWidth() + 21;
        starX2 = PlayData.getCurPlayLevelPoint().getStarScore(1) * 1.0f / PlayData.getCurPlayLevelPoint().getStarScore(2) * getPbMaxWidth() + 21;
        starX3 = 21 + getPbMaxWidth();

        starWidth = star1.getWidth();

        star1.setOrigin(Align.center);
        star2.setOrigin(Align.center);
        star3.setOrigin(Align.center);
        // Each star is centred horizontally on its x and sits 6 px above the bottom of the star
        // group.
        star1.setPosition(starX1 - star1.getOriginX(), 6);
        star2.setPosition(starX2 - star2.getOriginX(), 6);
        star3.setPosition(starX3 - star3.getOriginX(), 6);

        tablePbFront = new Table();
        starGroup.addActor(tablePbFront);
        starGroup.addActor(star1);
        starGroup.addActor(star2);
        starGroup.addActor(star3);

        // Clipping lets updatePbScore reveal only the left part of the full bar image by changing
        // this table's width; the image itself keeps its width.
        tablePbFront.setClip(true);
        tablePbFront.addActor(imgPbFront);
        tablePbFront.setHeight(imgPbFront.getHeight());
        tablePbFront.setX(16);
        tablePbFront.setY(9);

        starGroup.setWidth(getPbMaxWidth() + 20 + starWidth);
        t1.add(starGroup).center().height(25);

        table.add(t1).bottom();
        // With a bottom origin, the frame hangs from the middle cell's anchor, and the row content
        // is pushed to the bottom by the 70 px spacer.
        table.setOrigin(Align.bottom);
        table.setPosition(0 - table.getOriginX(), 0 - table.getOriginY());
        Group gMiddle = new GameGroup();
        gMiddle.addActor(table);
        tableUI.add(gMiddle).expandX().fillY();

        //Top score
        Table tableUIRight = new Table();
        tableTopScore = new Table();
        Image imgScore = new Image(GameAssets.INSTANCE.playEffects.findRegion("score"));
        tableTopScore.add(imgScore).pad(3);
        tableTopScore.row();
        NumberLabel labelScore = GameAssets.INSTANCE.numberEffects.scoreLabel;
        labelScore.setValue(worldController.displayedScore);
        tableTopScore.add(labelScore).pad(3);

        //Pause button
        btnPause = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.pauseRegion));
        btnPause.setName("btn_pause");
        // The listener holds this renderer and presumably routes to onPauseClicked; the button is
        // named so it can be found by name.
        btnPause.addListener(new PauseClickListener(this));
        tableUIRight.add(btnPause).pad(3);
        tableUIRight.row();
        tableUIRight.add(tableTopScore);

        tableUI.add(tableUIRight).width(141);

        return tableUI;
    }

    /**
     * Rebuilt after each restart, right after buildBackObjects. Adds the pot front, five bin score
     * labels, the exchange button, an invisible touch area and the ready-particle group, and sets
     * up the aiming line group.
     */
    private void buildFrontObjects() {
        frontObjects.clear();

        Image imgTopPot = new Image(GameAssets.INSTANCE.playExtraEffects.frontRegion);
        imgTopPot.setOrigin(imgTopPot.getWidth() / 2, imgTopPot.getHeight() / 2);
        imgTopPot.setPosition(270 - imgTopPot.getOriginX(), -5);
        frontObjects.addActor(imgTopPot);

        // Starts at the base score, so if binMultipliers is empty every label shows the base
        // score.
        int binScore = BoardSize.baseBinScore;
        float currentStartX = 0;
        // Five score labels sit along the bottom, each centred in a segment ballSteps[i] ×
        // 25.71428 px wide; a first step of 3 puts the first label at about 38.6 px. ballSteps
        // needs at least five entries.
        for (int i = 0; i < 5; i++) {
            // The start of segment i is the running sum of the earlier widths. With steps 3 and 4,
            // the second label starts at 3 * 25.71 = 77.1 and is centred at 77.1 + 4 * 25.71 / 2 =
            // 128.6.
            if (i > 0) {
                currentStartX += GameConfig.ballSteps[i - 1] * 25.71428f;
            }
            // Past the end of binMultipliers the previous value carries over.
            if (i >= 0 && i < BoardSize.binMultipliers.length) {
                binScore = BoardSize.binMultipliers[i] * BoardSize.baseBinScore;
            }
            float numX = currentStartX + GameConfig.ballSteps[i] * 25.71428f / 2;
            NumberLabel numberLabel = GameAssets.INSTANCE.numberEffects.obtainSmallLabel();
            numberLabel.setValue(binScore);
            // Each label is placed at y 71, the bottom UI baseline.
            numberLabel.setPosition(numX, ui_bottom_height);
            numberLabel.setHeight(15);
            frontObjects.addActor(numberLabel);
        }

        // One listener serves both the button and the invisible area, so tapping either has the
        // same effect.
        ExchangeClickListener exchangeListener = new ExchangeClickListener(this);
        btnExchange = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.playExtraEffects.exchangeRegion), null);
        btnExchange.setOrigin(Align.center);
        btnExchange.setPosition(cameraGUI.position.x + 60, ui_bottom_height + 62);
        btnExchange.addListener(exchangeListener);
        btnExchange.setScale(1.0f, 1.0f);
        btnExchange.setTouchable(Touchable.enabled);
        frontObjects.addActor(btnExchange);

        // An actor with no drawing that exists only to take touches: x 0 to 270 + half the arrow
        // width, y 71 to 240. It is added after the button, so where they overlap scene2d hits it
        // first, which is harmless with the shared listener.
        Actor actor = new Actor();
        actor.addListener(exchangeListener);
        actor.setSize(270 + imgArrow.getWidth() / 2, yOverline - ui_bottom_height);
        actor.setY(ui_bottom_height);
        actor.setTouchable(Touchable.enabled);
        frontObjects.addActor(actor);

        gReady.setSize(120, 120);//收缩放圈UI等效果为该表格内添加的粒子效果
        gReady.setOrigin(Align.center);
        // 120x120 centred on the ready point: origin (60, 60), lower-left corner (210, 100).
        // Rotation then turns it about the ready point.
        gReady.setPosition(readyPos.x - gReady.getOriginX(), readyPos.y - gReady.getOriginY());
        gReady.setTouchable(Touchable.disabled);
        frontObjects.addActor(gReady);
        gAimingLine.setSize(120, 120);
        // The group's origin stays at (0, 0), so its corner sits on the ready point and
        // updateNumbers rotates it about that point. Trajectory points are therefore relative to
        // the ready position.
        gAimingLine.setPosition(readyPos.x, readyPos.y);
        gAimingLine.setTouchable(Touchable.disabled);
    }

    /**
     * A full-screen table for the left bar, the boss or key icon, the level number and the bottom
     * item row. Cells are bottom-right aligned: an expanding empty cell pushes the rainbow, metal
     * and bomb buttons to the right. The berserk button is placed by absolute position.
     */
    private Table buildItemsLayer() {

        Table tGUI = new Table();
        tGUI.setFillParent(true);

        Image tiao1 = new Image(GameAssets.INSTANCE.playEffects.findRegion("tiao1"));
        tiao1.setPosition(20, 500);
        tGUI.addActor(tiao1);
        tiaoFront = new Table();
        tiaoFront.setClip(true);
        Image tiao2 = new Image(GameAssets.INSTANCE.playEffects.findRegion("tiao2"));
        // Starts at height 0, so the bar shows nothing until updatePbProgress sets a height from
        // the progress.
        tiaoFront.setSize(tiao2.getWidth(), 0);
        tiaoFront.addActor(tiao2);
        tiaoFront.setPosition(20, 500);
        tGUI.addActor(tiaoFront);

        tGUI.right().bottom();
        tGUI.row();

        Image imgLock = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("ball_n"));
        imgLock.setPosition(10, 800);
        imgLock.setScale(0.5f);
        // On boss levels, the boss picture named in the level's JSON under "boss" -> "pic" is
        // scaled to 40 px wide, keeping its aspect ratio, and centred at (26, 826). Otherwise the
        // key ball is shown there only when the key is unlocked.
        if (worldController.world.board.hasBoss()) {
            JsonValue boss = PlayData.getCurPlayLevelPoint().json.get("boss");
            TextureRegion region = GameAssets.INSTANCE.bossAtlasEffects.findRegion(boss.getString("pic"));
            bossImage = new Image(region);
            bossImage.setSize(40, 40 * bossImage.getHeight() / bossImage.getWidth());
            bossImage.setOrigin(Align.center);
            bossImage.setPosition(26 - bossImage.getOriginX(), 826 - bossImage.getOriginY());
            tGUI.addActor(bossImage);
        } else {
            if (BoardSize.isKeyUnlocked()) {
                TextureRegion region = GameAssets.INSTANCE.bubbleEffects.findRegion("ball_k");
                bossImage = new Image(region);
                bossImage.setSize(40, 40 * bossImage.getHeight() / bossImage.getWidth());
                bossImage.setOrigin(Align.center);
                bossImage.setPosition(26 - bossImage.getOriginX(), 826 - bossImage.getOriginY());
                tGUI.addActor(bossImage);
            }
        }


        /**
         * The top layer
         */
        Table tableTop = new Table();
        Image imgLevel = new Image(GameAssets.INSTANCE.playEffects.findRegion("level"));
        tableTop.add(imgLevel).padLeft(20);
        //label
        NumberLabel labelLevel = GameAssets.INSTANCE.numberEffects.obtainLabel();
        labelLevel.setValue(PlayData.getCurPlayLevel());
        labelLevel.setAlign(0);
        tableTop.add(labelLevel).padTop(2).padLeft(5);
        tGUI.add(tableTop).left().expandX().padTop(5);

        /**
         * Summoning bomb
         */
        btnBerserk = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("bz")));
        btnBerserk.setOrigin(Align.center);
        tableBerserk = new Table();
        tableBerserk.setClip(true);
        Group berserkground = new Group();
        // updateBerserkProgress looks the group up by this name to attach the charged particle.
        berserkground.setName("group_ball");
        berserkground.setSize(GameAssets.INSTANCE.bubbleEffects.ballRegion.getRegionWidth(), GameAssets.INSTANCE.bubbleEffects.ballRegion.getRegionHeight());
        berserkground.setScale(1.2f);
        berserkground.setOrigin(Align.center);
        // Centres the group on the button's origin, nudged 2 px right and 2 px down. Scale 1.2 is
        // applied about the group's centre.
        berserkground.setPosition(btnBerserk.getOriginX() - berserkground.getOriginX() + 2, btnBerserk.getOriginY() - berserkground.getOriginY() - 2);

        berserkground.addActor(new Image(new TextureRegionDrawable(GameAssets.INSTANCE.bubbleEffects.ballRegion)));
        imgBomb = new Image(new TextureRegionDrawable(GameAssets.INSTANCE.bubbleEffects.bombBallRegion));
        tableBerserk.addActor(imgBomb);

        tableBerserk.setWidth(btnBerserk.getWidth());
        tableBerserk.addActor(new Image(GameAssets.INSTANCE.bubbleEffects.ballRegion));
        tableBerserk.setHeight(27);
        berserkground.addActor(tableBerserk);
        berserkground.addActor(new Image(new TextureRegionDrawable(GameAssets.INSTANCE.bubbleEffects.berserkFrameRegion)));

        btnBerserk.addListener(new BerserkClickListener(this));
        btnBerserk.addActor(berserkground);
        // Added as a plain actor, not a cell, so it stays centred at x 270 and 10 px below the
        // bottom whatever the table layout does.
        btnBerserk.setPosition(270 - btnBerserk.getOriginX(), -10);
        tGUI.add().bottom().expandX().padBottom(1);
        tGUI.addActor(btnBerserk);

        /**
         * Rainbow props
         */
        btnRainbow = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.bubbleEffects.rainbowRegion));
        btnRainbow.addListener(new RainbowClickListener(this));
        tGUI.add(btnRainbow).bottom().padRight(8).padBottom(0);

        Image badge = new Image(GameAssets.INSTANCE.numberEffects.badgeRegion);
        badge.setOrigin(badge.getWidth() / 2, badge.getHeight() / 2);
        // The badge's centre sits 8 px in from the button's top-right corner; the count label is
        // placed the same way to overlay it.
        badge.setPosition(btnRainbow.getWidth() - badge.getOriginX() + -8, btnRainbow.getHeight() - badge.getOriginY() + -8);
        numRainbow = GameAssets.INSTANCE.numberEffects.obtainBadgeLabel();
        badge.setOrigin(numRainbow.getWidth() / 2, numRainbow.getHeight() / 2);
        numRainbow.setPosition(btnRainbow.getWidth() - numRainbow.getOriginX() + -8, btnRainbow.getHeight() - numRainbow.getOriginY() + -8);
        // Shows level stock plus the stock kept between levels. updateNumbers caps the shown value
        // at 99 afterwards.
        numRainbow.setValue(PlayData.getBallRainbowCount() + PlayData.getLevelRainbowCount());
        btnRainbow.addActor(badge);
        btnRainbow.addActor(numRainbow);

        /**
         * Metal ball
         */
        btnMetal = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.bubbleEffects.metalRegion));
        btnMetal.addListener(new MetalClickListener(this));
        tGUI.add(btnMetal).bottom().padRight(8).padBottom(0);

        badge = new Image(GameAssets.INSTANCE.numberEffects.badgeRegion);
        badge.setOrigin(badge.getWidth() / 2, badge.getHeight() / 2);
        badge.setPosition(btnMetal.getWidth() - badge.getOriginX() + -8 + 2, btnMetal.getHeight() - badge.getOriginY() + -8);
        numMetal = GameAssets.INSTANCE.numberEffects.obtainBadgeLabel();
        badge.setOrigin(numMetal.getWidth() / 2, numMetal.getHeight() / 2);
        numMetal.setPosition(btnMetal.getWidth() - numMetal.getOriginX() + -8 + 2, btnMetal.getHeight() - numMetal.getOriginY() + -8);
        numMetal.setValue(PlayData.getBallMetalCount() + PlayData.getLevelMetalCount());
        btnMetal.addActor(badge);
        btnMetal.addActor(numMetal);

        //bomb
        btnBomb = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.bubbleEffects.bombRegion));
        btnBomb.addListener(new BombClickListener(this));
        tGUI.add(btnBomb).bottom().padRight(8).padBottom(0);

        badge = new Image(GameAssets.INSTANCE.numberEffects.badgeRegion);
        badge.setOrigin(badge.getWidth() / 2, badge.getHeight() / 2);
        badge.setPosition(btnBomb.getWidth() - badge.getOriginX() + -8 + 2, btnBomb.getHeight() - badge.getOriginY() + -8);
        numBomb = GameAssets.INSTANCE.numberEffects.obtainBadgeLabel();
        badge.setOrigin(numBomb.getWidth() / 2, numBomb.getHeight() / 2);
        numBomb.setPosition(btnBomb.getWidth() - numBomb.getOriginX() + -8 + 2, btnBomb.getHeight() - numBomb.getOriginY() + -8);
        numBomb.setValue(PlayData.getBallBombCount() + PlayData.getLevelBombCount());
        btnBomb.addActor(badge);
        btnBomb.addActor(numBomb);

        return tGUI;
    }

    /**
     * Pauses the controller and shows the level goal as a full-screen overlay on the front stage:
     * a 540x160 band with the goal text and a hint, decorated edges, a boss or target picture and
     * a divider. An invisible full-screen actor dismisses it on tap. startX is 0 and startY 400,
     * so the pictures are centred on y 560.
     */
    private void buildTargetLayer() {
        final float startX = (540f - 540f) / 2;
        final float startY = (960f - 160f) / 2;
        worldController.paused = true;
        buildTarget = true;
        Image imgSolid = new Image(GameAssets.INSTANCE.commonEffects.createGradient(540, 960, new BaseData(startX, startY + 160, 540, 160)));
        if (targetTable == null)
            targetTable = new Table();
        targetTable.setSize(540, 960);
        Table tHeng = new Table();
        tHeng.add(new Image(GameAssets.INSTANCE.commonEffects.findRegion("tg_heng"))).top();
        Label scoreLabel = GuiTools.createLabel("", Color.WHITE, 1.5f);
        String str = "";
        // Subtype 4 always shows the collection goal. Otherwise main type 1 selects key or boss, 3
        // steps, 2 time and 4 collection; any other value leaves the text empty.
        if (subType == 4) {
            str = getCollectionTarget();
        } else {
            switch (mainType) {
                case 1:
                    str = getKeyBossTarget();
                    break;
                case 3:
                    str = getStepTarget();
                    break;
                case 2:
                    str = getTimeTarget();
                    break;
                case 4:
                    str = getCollectionTarget();
                    break;
            }
        }
        Label hintLabel = GuiTools.createLabel("Tap to continue", Color.CYAN, 1);
        hintLabel.setPosition(270 - hintLabel.getWidth() / 2, 15);
        scoreLabel.setText(str);
        tHeng.setTransform(true);
        // Multi-line texts that start with "1" are the numbered lists from the goal builders and
        // go into a table cell, left-aligned. The spacer rows above and below total 160 - label
        // height - hint height, so label plus spacers plus hint fill the 160 px band. Other texts
        // are placed absolutely, centred on x 270 at y 80 + half the hint height.
        if (str.contains("\n")) {
            if (str.substring(0, 1).equals("1")) {
                tHeng.row().height(160 / 2 - scoreLabel.getPrefHeight() * 2 / 3 - hintLabel.getPrefHeight() / 2);
                tHeng.add();
                tHeng.row();
                scoreLabel.setAlignment(Align.left);
                scoreLabel.setWrap(false);
                scoreLabel.invalidate();
                tHeng.add(scoreLabel).width(scoreLabel.getPrefWidth()).left();
                tHeng.row().height(160 / 2 - scoreLabel.getPrefHeight() / 3 - hintLabel.getPrefHeight() / 2);
                tHeng.add();
            } else {
                tHeng.row().height(160 / 2 - hintLabel.getPrefHeight() / 2);
                tHeng.add();
                tHeng.row();
                tHeng.add();
                scoreLabel.setAlignment(Align.left);
                scoreLabel.setWrap(false);
                scoreLabel.invalidate();
                // 160 / 2 is integer division, giving 80, the band's vertical middle.
                scoreLabel.setPosition(270 - scoreLabel.getPrefWidth() / 2, 80 + hintLabel.getPrefHeight() / 2);
                tHeng.addActor(scoreLabel);
                tHeng.row().height(160 / 2 - hintLabel.getPrefHeight() / 2);
                tHeng.add();
            }
        } else {
            tHeng.row().height(160 / 2 - hintLabel.getPrefHeight() / 2);
            tHeng.add();
            tHeng.row();
            tHeng.add();
            scoreLabel.setWrap(false);
            scoreLabel.setAlignment(Align.left);
            scoreLabel.setPosition(270 - scoreLabel.getPrefWidth() / 2, 80 + hintLabel.getPrefHeight() / 2);
            tHeng.addActor(scoreLabel);
            tHeng.row().height(160 / 2 - hintLabel.getPrefHeight() / 2);
            tHeng.add();
        }
        tHeng.row();
        tHeng.background(GameAssets.INSTANCE.commonEffects.createBackground(540, 160, 0.6f));
        tHeng.addActor(hintLabel);
        tHeng.add(new Image(GameAssets.INSTANCE.commonEffects.findRegion("tg_heng"))).padBottom(-10);
        if (tHeng != null) targetTable.add(tHeng).center();
        Image boss = null;
        targetTable.row();
        targetTable.add();
        if (worldController.world.board.hasBoss()) {
            JsonValue bossJson = PlayData.getCurPlayLevelPoint().json.get("boss");
            boss = new Image(GameAssets.INSTANCE.bossAtlasEffects.findRegion(bossJson.getString("pic")));
            // The boss picture is centred on y 560 at x 65; the generic target picture sits at x
            // 30 on the same height.
            boss.setPosition(65 + startX, startY + 160 - boss.getHeight() / 2);
        } else {
            boss = new Image(GameAssets.INSTANCE.commonEffects.findRegion("tg"));
            boss.setPosition(30 + startX, startY + 160 - boss.getHeight() / 2);
        }
        Image line = new Image(GameAssets.INSTANCE.commonEffects.findRegion("tg2"));
        line.setPosition(startX + 15, 160 + startY - line.getHeight() / 2);
        targetTable.addActor(line);
        targetTable.addActor(boss);
        stageFront.addActor(targetTable);

        // Added after the overlay, so it lies on top and takes any tap. The listener gets this
        // actor too, so it can remove it along with the overlay.
        Actor actor = new Actor();
        actor.setBounds(0, 0, 540, 960);
        stageFront.addActor(actor);
        actor.addListener(new DismissTableClickListener(this, actor));
    }

    private String getCollectionTarget() {
        // The count is wrapped in libGDX colour markup tags that switch to a yellow tint and back
        // to white; they show as colours only when the label's font has markup enabled.
        return String.format("Collected all mushrooms with [#EEC900FF]%d[#FFFFFFFF] balls", worldController.world.board.condition.targetCount);
    }

    /**
     * Lazily creates an uninitialised renderer if none exists; callers that need a scene must
     * build one through the controller constructor first.
     */
    public static WorldRenderer getInstance() {
        if (me == null) {
            me = new WorldRenderer();
        }
        return me;
    }

    /**
     * On boss levels with no boss object the hint shows 0 hits. Without a boss the plain key hint
     * has no leading "1", so buildTargetLayer places it absolutely.
     */
    private String getKeyBossTarget() {
        String text = null;
        if (worldController.world.board.hasBoss()) {
            Boss boss = worldController.world.board.boss;
            if (boss != null)
                text = String.format("1.Warning: The Boss incoming!\n2.Tip: Hit [#EEC900FF]%dballs[#FFFFFFFF] to defeat the Boss", boss.getRequiredHits());
            else
                text = String.format("1.Warning: The Boss incoming!\n2.Tip: Hit [#EEC900FF]%dballs[#FFFFFFFF] to defeat the Boss", 0);
        } else {
            text = "Hit the key before the bubbles touch\n the warning line";
        }
        return text;
    }

    /**
     * Returns the longer of the text before the first newline and everything after it. A third
     * line counts together with the second, and "ab\ncdef" gives 4.
     */
    private int getMaxLength(String str) {
        if (str.contains("\n")) {
            String a = str.substring(0, str.indexOf("\n"));
            String b = str.substring(str.indexOf("\n") + 1, str.length());
            return a.length() > b.length() ? a.length() : b.length();
        }
        return str.length();
    }

    private String getStepTarget() {
        return String.format("1.Used [#EEC900FF]%dballs[#FFFFFFFF] to hit the key\n2.Pts: [#EEC900FF]%d", worldController.world.board.condition.targetCount,
                worldController.world.board.condition.targetPoints);
    }

    private String getTimeTarget() {
        // %1.0f rounds the seconds to a whole number, so 45.6 shows as "46".
        return String.format("1.Key hit in [#EEC900FF]%1.0f sec[#FFFFFFFF]\n2.Pts: [#EEC900FF]%d", worldController.world.board.condition.timeSeconds,
                worldController.world.board.condition.targetPoints);

    }

    public static GameWorldController getWorldController() {
        return worldController;
    }

    /**
     * Builds the full screen. Order: batch, guide reset, both cameras, star flags, viewports,
     * binding the world to the batch, the back stage, the background group, the front stage,
     * frames, top bar, item row and finally the box flags. The controller must already be set.
     */
    private void init() {
        batch = new SpriteBatch();
        GuideView.setGuideShown(false);
        isPauseTouchable = Touchable.enabled;

        camera = new OrthographicCamera(GameConfig.designWidth, GameConfig.designHeight);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();

        cameraGUI = new OrthographicCamera(540, 960);
        cameraGUI.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        cameraGUI.update();

        star1Show = false;
        star2Show = false;
        star3Show = false;

        buildTarget = false;
        targetTable = new Table();
        // The world viewport is kept if it already exists, while the GUI viewport is always
        // recreated and handed to the controller's camera.
        if (gameViewport == null)
            gameViewport = new FitViewport(GameConfig.designWidth, GameConfig.designHeight, camera);
        guiViewport = null;
        guiViewport = new FitViewport(540, 960, cameraGUI);
        worldController.camera.setViewport(guiViewport);
        worldController.world.bindRenderer(batch, camera);
        //guiViewport把GUI窗口的宽和高始终固定在一个视口里
        if (stageBack != null)
            stageBack.clear();
        else stageBack = new Stage(guiViewport);

        // backGround gets the background table first and the controller's trajectory layer on top;
        // renderGUIBack draws this group with the GUI camera.
        Table background = buildBackgroundLayer();
        backGround.addActor(background);
        backGround.addActor(worldController.trajectoryLayer);

        // stageFront is static and may survive from an earlier renderer, so it is cleared and
        // re-pointed at the new viewport rather than recreated.
        if (stageFront != null) {
            stageFront.clear();
            stageFront.setViewport(guiViewport);
        } else stageFront = new Stage(guiViewport);

        guiBack.clear();
        gui.clear();
        guiFront.clear();

        // The back stage draws the front scenery group and the overlay layer after the world; the
        // front stage holds everything above them.
        stageBack.addActor(guiBack);
        stageBack.addActor(worldController.overlayLayer);
        stageFront.addActor(gui);
        guiBack.addActor(frontObjects);

        Image imgTop = new Image(GameAssets.INSTANCE.playExtraEffects.topRegion);
        imgTop.setOrigin(Align.center);
        imgTop.setPosition(270 - imgTop.getOriginX(), 864);
        gui.addActor(imgTop);

        Image imgBottom = new Image(GameAssets.INSTANCE.playEffects.findRegion("frame2"));
        imgBottom.setOrigin(Align.center);
        imgBottom.setPosition(270 - imgBottom.getOriginX(), 0);
        gui.addActor(imgBottom);

        //translucent strip behind the top bar
        Image p = new Image(GameAssets.INSTANCE.commonEffects.createSolid(0.2f));
        p.setSize(540, ui_top_height);
        // Covers y 865 to 960, the band behind the top bar.
        p.setPosition(0, 960 - ui_top_height);
        gui.addActor(p);

        Table tbControls = buildControlsLayer();
        Table tbItems = buildItemsLayer();

        // Later additions draw on top: frames, then controls, items, hint layer and guiFront.
        // Dialogs shown afterwards land above all of them.
        stageFront.addActor(tbControls);
        stageFront.addActor(tbItems);
        stageFront.addActor(worldController.hintLayer);
        stageFront.addActor(guiFront);

        // Loaded last so that the start-of-level check in render sees this level's flags.
        initBoxShowData();
    }

    private void initBoxShowData() {
        // Reloaded by onRebornGame, so bits cleared during play become available again after a
        // rebirth.
        mysticBox = PlayData.getCurPlayLevelPoint().getMysticFlags();
        superBox = PlayData.getCurPlayLevelPoint().getSuperBoxFlags();
        finishBox = PlayData.getCurPlayLevelPoint().getFinishFlags();
    }

    /**
     * Ignored while the tutorial guide is shown. The pause dialog is created once with type 0 and
     * then re-shown, so its state carries over between pauses.
     */
    public final void onPauseClicked() {
        if (GuideView.isGuideShown())
            return;

        worldController.paused = true;
        if (dialogPause == null) {
            dialogPause = GuiTools.createResultDialog(stageFront, 0, this, null);
        }
        dialogPause.show(stageFront);
    }

    /**
     * Created once with type 2 and reused. The target plaque is then moved from the back scenery
     * onto the front stage; being added after the dialog, it draws above it.
     */
    public final void onShowWinDialog() {
        if (dialogWin == null) {
            dialogWin = GuiTools.createResultDialog(stageFront, 2, this, null);
        }
        dialogWin.setVisible(true);
        dialogWin.show(stageFront);

        Group group = backObjects.findActor("step_score");
        if (group != null)
            stageFront.addActor(group);
        SoundPlayer.play("win.mp3");
    }

    private void parseTypeforTarget(int type, final int type1, Group table) {
    }

    /**
     * Clears the colour buffer each frame, since nothing else in render does. During the guide it
     * swaps the hand picture: at 0.5 s it shows region 0 and sets phase 1; at 1 s it shows region
     * 1 and resets the timer and phase. The two pictures alternate every half second.
     */
    private void renderAnimation() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (GuideView.isGuideShown()) {
            GuideView.delay += Gdx.graphics.getDeltaTime();
            if (GuideView.delay > 1 && GuideView.phase == 1) {
                GuideView.handImage.setDrawable(new TextureRegionDrawable(GuideView.regions[1]));
                GuideView.delay = 0;
                GuideView.phase = 0;
            } else if (GuideView.delay > 0.5f && GuideView.phase == 0) {
                GuideView.handImage.setDrawable(new TextureRegionDrawable(GuideView.regions[0]));
                GuideView.phase = 1;
            }
        }
    }

    /**
     * Draws the background stretched over the GUI viewport, then the arrow rotated like imgArrow
     * with its pivot at y 175, the arrow base at y 120 and the ground at y 0, all in one batch
     * pass.
     */
    private void renderBackground(Batch batch) {
        this.batch.setProjectionMatrix(cameraGUI.combined);
        this.batch.begin();
        this.batch.draw(worldController.world.board.backgroundTexture, 0, 0, cameraGUI.viewportWidth, cameraGUI.viewportHeight);

        float centerX = cameraGUI.viewportWidth / 2;
        float x = GameAssets.INSTANCE.playExtraEffects.arrowRegion.getRegionWidth() / 2;
        this.batch.draw(GameAssets.INSTANCE.playExtraEffects.arrowRegion, centerX - x, 175 - 60, x, arrow_center_y - 100,
                GameAssets.INSTANCE.playExtraEffects.arrowRegion.getRegionWidth(), GameAssets.INSTANCE.playExtraEffects.arrowRegion.getRegionHeight(), 1, 1, worldController.world.rotationAngle - 90);

        x = GameAssets.INSTANCE.playExtraEffects.arrowBaseRegion.getRegionWidth() / 2;
        this.batch.draw(GameAssets.INSTANCE.playExtraEffects.arrowBaseRegion, centerX - x, 120, x, 0,
                GameAssets.INSTANCE.playExtraEffects.arrowBaseRegion.getRegionWidth(), GameAssets.INSTANCE.playExtraEffects.arrowBaseRegion.getRegionHeight(), 1, 1, 0);

        x = GameAssets.INSTANCE.playExtraEffects.groundRegion.getRegionWidth() / 2;
        this.batch.draw(GameAssets.INSTANCE.playExtraEffects.groundRegion, centerX - x, 0, x, 0,
                GameAssets.INSTANCE.playExtraEffects.groundRegion.getRegionWidth(), GameAssets.INSTANCE.playExtraEffects.groundRegion.getRegionHeight(), 1, 1, 0);

        this.batch.end();
    }

    /**
     * Shakes the GUI camera and the front stage's camera together. Odd counters move right 5 px
     * (2.5 at 1), even counters move left 5 px (2.5 at 20). A count from 20 down to 1 sums to
     * -47.5 + 47.5 = 0, back where it started. Both cameras must be updated after translating,
     * before the batch takes the matrix.
     */
    private void renderGUIBack(Batch batch) {
        if (worldController.world.shakeCounter > 0) {
            if (worldController.world.shakeCounter % 2 == 1) {
                if (worldController.world.shakeCounter == 1) {
                    cameraGUI.translate(2.5f, 0, 0);
                    stageFront.getCamera().translate(2.5f, 0, 0);
                } else {
                    cameraGUI.translate(5, 0, 0);
                    stageFront.getCamera().translate(5, 0, 0);
                }
            } else if (worldController.world.shakeCounter % 2 == 0) {
                if (worldController.world.shakeCounter == 20) {
                    cameraGUI.translate(-2.5f, 0, 0);
                    stageFront.getCamera().translate(-2.5f, 0, 0);
                } else {
                    cameraGUI.translate(-5, 0, 0);
                    stageFront.getCamera().translate(-5, 0, 0);
                }
            }
        }
        stageFront.getCamera().update();
        cameraGUI.update();
        batch.setProjectionMatrix(cameraGUI.combined);
        batch.begin();

        // The background group is acted here rather than through a stage, so its actions (sky
        // pulse, clouds) advance only while this pass runs.
        backGround.act(Gdx.graphics.getDeltaTime());
        backGround.draw(batch, 1);

        batch.end();
    }

    /**
     * Runs once per frame during play. When the game is over, levels 1 and 2 first reset the bomb
     * circle and rainbow time and reapply each bought upgrade from the GuiTools tables. A win then
     * shows the first pending box dialog (mystic, then super, then finish) or the plain win dialog
     * and asks for an ad. A loss shows the mystic box dialog or the reborn flow.
     */
    private void renderGameEnding() {
        if (worldController.world.gameState.isOver()) {
            if (PlayData.getCurPlayLevel() <= 2) {
                PlayData.setBallBombCircle(PlayData.init_bomb_circle);
                for (int i = 0; i < PlayData.getUpBombNum(); i++) {
                    PlayData.addBallBombCircle(GuiTools.bombCircles[i]);
                }
                PlayData.setBallRainbowUpSecond(PlayData.init_rainbow_up_second);
                for (int i = 0; i < PlayData.getUpRainbowNum(); i++) {
                    PlayData.addBallRainbowUpSecond(GuiTools.rainbowSeconds[i]);
                }
            }
            if (worldController.world.isLevelWon()) {

                SoundPlayer.play("win.mp3");
                // 1 << 1 tests bit 1, the win-time mystic offer. If the mystic box was already
                // collected, the plain win dialog is shown instead. Either way the bit is cleared
                // with &= 5.
                if ((mysticBox & 1 << 1) > 0) {
                    if (!PlayData.isGetMysterious(PlayData.getCurPlayLevel())) {
                        GuiTools.createLevelResultDialog(stageFront, 6, new WinMysteriousCallback(this)).show(stageFront);
                    } else {
                        onShowWinDialog();
                    }
                    mysticBox &= 5;
                } else if ((superBox & 1 << 1) > 0) {
                    if (!PlayData.isGetSuperBox(PlayData.getCurPlayLevel())) {
                        GuiTools.createLevelResultDialog(stageFront, 7, new WinSuperBoxCallback(this)).show(stageFront);
                    } else {
                        onShowWinDialog();
                    }
                    superBox &= 5;
                } else if ((finishBox & 1 << 1) > 0) {
                    GuiTools.createLevelResultDialog(stageFront, 8, new WinDialogCallback(this)).show(stageFront);
                    finishBox &= 5;
                } else {
                    onShowWinDialog();
                }
                BubbleGameMain.adInterface.showAd("win-" + PlayData.getCurPlayLevel());
            }

            // Keeps the win dialog's score in step with the saved level score while it is visible.
            if (dialogWin != null && dialogWin.isVisible()) {
                numWinScore.setValue(PlayData.getCurPlayLevelData().getScore());
                tWinScore.invalidate();
            }

            if (worldController.world.isLevelLost()) {
                SoundPlayer.play("lose.mp3");
                // 1 << 2 tests bit 2, the loss-time mystic offer; &= 3 clears it, so the offer
                // appears once until flags are reloaded.
                if ((mysticBox & 1 << 2) > 0) {
                    System.out.println("dbg999999999999999999");
                    GuiTools.createLevelResultDialog(stageFront, 6, new RebornDialogCallback(this)).show(stageFront);
                    mysticBox &= 3;
                } else {
                    onShowRebornDialog();
                }
            }
        } else {
            // consumeBallShot reports a shot once. Each shot spawns one particle at the wait
            // position and one inside the ready group, 20 px up.
            if (worldController.consumeBallShot()) {
                ParticleEffects.spawn("y.p", worldController.hintLayer, waitPos.x, waitPos.y);
                ParticleEffects.spawn("s.p", gReady, gReady.getOriginX(), 20);
            }
            // Keeps the ready-particle group pointing along the aim, with the same minus-90 offset
            // as the arrow.
            gReady.setRotation(worldController.world.rotationAngle - 90);
        }
    }

    /**
     * Colours the counter green at 45 fps or more, yellow from 30, red below. The font is shared,
     * so its colour is reset to white after drawing.
     */
    private void renderGuiFpsCounter(Batch batch) {
        batch.begin();
        float x = cameraGUI.viewportWidth - 55;
        float y = 15;
        int fps = Gdx.graphics.getFramesPerSecond();
        BitmapFont fpsFont = GameAssets.INSTANCE.fonts.fpsFont;
        if (fps >= 45) {
            fpsFont.setColor(0, 1, 0, 1);
        } else if (fps >= 30) {
            fpsFont.setColor(1, 1, 0, 1);
        } else {
            fpsFont.setColor(1, 0, 0, 1);
        }
        fpsFont.draw(batch, "FPS: " + fps, x, y);
        fpsFont.setColor(1, 1, 1, 1);
        batch.end();
    }

    private void renderGuiFront(Batch batch) {
        batch.setProjectionMatrix(cameraGUI.combined);
    }

    /**
     * While unpaused, levels whose type is not 1 always get input. Type 1 levels drive the guide
     * until every step is taught. Input is re-enabled when the guide has just finished while input
     * is off, or when the game is over or retryable, since && binds before ||.
     */
    private void renderNewGuide() {
        GuideView.elapsedTime += Gdx.graphics.getDeltaTime();
        if (!worldController.paused) {
            if (PlayData.getCurPlayLevelPoint().getLevelType() != 1) {
                worldController.inputEnabled = true;
            } else {
                if (!GuideView.allStepsTaught()) {
                    GuideView.updateGuides(stageFront, stageBack, worldController.world.gameState);
                    if (!worldController.inputEnabled && GuideView.allStepsTaught() || worldController.world.gameState.isOver() || worldController.world.gameState.canRetry()) {
                        worldController.inputEnabled = true;
                    }
                }
            }
        }
    }

    /**
     * One-shot: the pending flag is cleared after the tip dialog is shown, and the game stays
     * paused until the dialog's callback resets it.
     */
    private void renderUseItemTip() {
        if (worldController.world.itemTipPending) {
            worldController.paused = true;
            Dialog dialogHint = GuiTools.createTipDialog(stageFront, new ResetFlagOnRetry(this));
            dialogHint.show(stageFront);
            worldController.world.itemTipPending = false;
        }
    }

    private void renderWorld(Batch batch) {
        // The world viewport is applied before taking the world camera's matrix, so the world
        // draws in design units and not in the GUI's 540x960 space.
        worldController.camera.setWorldViewport(gameViewport);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        worldController.world.drawWorld(batch, 1);
        batch.end();
    }

    /**
     * Restores the world viewport and matrix at the end of a frame, after the stages have applied
     * their own viewport.
     */
    private void applyWorldViewport(Batch batch) {
        worldController.camera.setWorldViewport(gameViewport);
        batch.setProjectionMatrix(camera.combined);
    }

    /**
     * Drawn after the back stage, so world particles appear over the scenery but under the front
     * stage.
     */
    private void renderWorldParticle(Batch batch) {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        worldController.world.drawParticles(batch, 1);
        batch.end();
    }

    public static void setWorldController(GameWorldController worldController) {
        WorldRenderer.worldController = worldController;
    }

    public static void show() {
        // Shows result dialog type 5 with no callback on the static front stage; stageFront must
        // be non-null, so not after dispose.
        GuiTools.createLevelResultDialog(stageFront, 5, null).show(stageFront);
    }

    /**
     * Returns every old point image to the controller's pool, then adds one pooled image per (x,
     * y) pair in the trajectory array, so the array must hold an even number of floats. Images
     * shrink along the line: the k-th point gets scale 0.6 - aimScaleStep * k, so a step of 0.05
     * gives 0.6, 0.55, 0.5.
     */
    private void updateAimingLineImage() {
        FloatArray pts = worldController.trajectoryPoints;
        for (Image image : (SnapshotArray<Image>) (SnapshotArray) gAimingLine.getChildren()) {
            image.remove();
            worldController.imagePool.free(image);
        }
        gAimingLine.clear();

        String label = worldController.world.getTrajectoryLabel();
        // An empty or null label keeps the last region name, so the line keeps its previous look.
        if (label != null && label.length() > 0) {
            worldController.trajectoryLineName = label;
        }

        for (int i = 0; i < pts.size; i += 2) {
            Image image = worldController.imagePool.obtain();
            image.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion(worldController.trajectoryLineName)));
            image.setSize(image.getPrefWidth(), image.getPrefHeight());
            image.setOrigin(Align.center);
            image.setScale(0.6f - (GameConfig.aimScaleStep * (i / 2)));
            // Points are centred on their coordinates inside the rotated group, which already sits
            // on the ready point.
            image.setPosition(pts.get(i) - image.getOriginX(), pts.get(i + 1) - image.getOriginY());
            gAimingLine.addActor(image);
        }
    }

    /**
     * Refreshes every number on screen once per frame: level progress (only while running), star
     * bar, score, gold, target plaque, mushroom counts, berserk bomb and item badges. The arrow
     * and aiming line are redone only when the aim angle differs from arrowAngle.
     */
    private void updateNumbers() {
        if (worldController.world.gameState.isRunning()) {
            updatePbProgress(worldController.world.getPbProgress());
        }
        updatePbScore();
        GameAssets.INSTANCE.numberEffects.scoreLabel.setValue(worldController.displayedScore);
        tableTopScore.invalidate();
        GameAssets.INSTANCE.numberEffects.goldLabel.setValue(worldController.displayedGold);
        tableTopGold.invalidate();

        if (numCondition != null) {
            String scoreText = "";
            if (worldController.world.board.condition.hasScoreCondition()) {
                scoreText = "" + worldController.world.board.condition.targetCount;
            } else if (worldController.world.board.condition.hasTimeCondition()) {
                scoreText = worldController.world.board.condition.getTimeLimit() + "s";
            }
            numCondition.setValue(scoreText);
        }

        renderMush();

        // Advances the clock used to pick the frames of the charged bomb animation in
        // updateBerserkProgress.
        stateTimeBomb += Gdx.graphics.getDeltaTime();
        updateBerserkProgress(worldController.world.getBerserkProgress());
        if (numRainbow != null) {
            int value = PlayData.getBallRainbowCount() + PlayData.getLevelRainbowCount();
            // Badges show at most 99, so a stock of 120 reads 99; the stored count is unchanged.
            numRainbow.setValue(value > 99 ? 99 : value);
        }
        if (numMetal != null) {
            int value = PlayData.getBallMetalCount() + PlayData.getLevelMetalCount();
            numMetal.setValue(value > 99 ? 99 : value);
        }
        if (numBomb != null) {
            int value = PlayData.getBallBombCount() + PlayData.getLevelBombCount();
            numBomb.setValue(value > 99 ? 99 : value);
        }
        //The angle is different and needs to be updated.
        if (arrowAngle != worldController.world.rotationAngle) {
            if (imgArrow != null)
                imgArrow.setRotation(worldController.world.rotationAngle - 90);
            if (gAimingLine != null) {
                gAimingLine.setPosition(readyPos.x - gAimingLine.getOriginX(), readyPos.y - gAimingLine.getOriginY());
                gAimingLine.setRotation(worldController.world.rotationAngle);
                updateAimingLineImage();
            }
        }
    }

    /**
     * Keeps the ready group's effects in step with the ready ball. A metal ball keeps or adds
     * "zf.p" and drops "tf2.p"; a rainbow ball does the reverse. Any other ball, or none, drops
     * both. Removed effects are stopped and freed to their pool; other children are left alone.
     */
    private void updateReadyParticle(BubbleKind readyBall, Group group, float ox, float oy) {
        if (readyBall != null) {
            if (readyBall.isMetal()) {
                Iterator<Actor> itor = group.getChildren().iterator();
                boolean found = false;
                while (itor.hasNext()) {
                    Actor actor = itor.next();
                    if (actor instanceof ParticleActor) {
                        ParticleActor particle = (ParticleActor) actor;
                        if (particle.getEffectName().equals("zf.p")) {
                            found = true;
                        } else if (particle.getEffectName().equals("tf2.p")) {
                            itor.remove();
                            particle.stop();
                            particle.free();
                        }
                    }
                }
                if (!found) {
                    ParticleEffects.spawn("zf.p", group, ox, oy);
                }
                return;
            } else if (readyBall.isRainbow()) {
                Iterator<Actor> itor = group.getChildren().iterator();
                boolean found = false;
                while (itor.hasNext()) {
                    Actor actor = itor.next();
                    if (actor instanceof ParticleActor) {
                        ParticleActor particle = (ParticleActor) actor;
                        if (particle.getEffectName().equals("tf2.p")) {
                            found = true;
                        } else if (particle.getEffectName().equals("zf.p")) {
                            itor.remove();
                            particle.stop();
                            particle.free();
                        }
                    }
                }
                if (!found) {
                    ParticleEffects.spawn("tf2.p", group, ox, oy);
                }
                return;
            }
        }

        Iterator<Actor> itor = group.getChildren().iterator();
        while (itor.hasNext()) {
            Actor actor = itor.next();
            if (actor instanceof ParticleActor) {
                ParticleActor particle = (ParticleActor) actor;
                if (particle.getEffectName().equals("zf.p") || particle.getEffectName().equals("tf2.p")) {
                    itor.remove();
                    particle.stop();
                    particle.free();
                }
            }
        }
    }

    /**
     * Builds the goal row under the top frame. Mushroom goals (subtype 4 or main type 4) add one
     * icon-plus-count group per kind with a positive count; with counts {0, 3, 0, 5, 0} that is
     * two groups, labelled "0/3" and "0/5" in mushNum[1] and mushNum[3]. Main type 1 shows the
     * boss or key word, and types 2 and 3 show the points target. Other types return an empty
     * table.
     */
    public Table addToTable(int mainType, int subType) {
        int[] mushroomCounts;
        Table tMush = new Table();
        if (subType == 4) {
            mushroomCounts = worldController.world.board.condition.mushroomCounts;
            // mushTable is reused and never cleared here, so each call appends another set of
            // groups.
            if (mushTable == null) {
                mushTable = new Table();
            }
            for (int index = 0; index < mushroomCounts.length; index++) {
                if (mushroomCounts[index] > 0) {
                    Group group = new GameGroup();
                    Image image = new Image(getBubbleMushroom(index));
                    image.setOrigin(Align.center);
                    image.setY(-image.getOriginY() + 10);
                    mushNum[index] = GameAssets.INSTANCE.numberEffects.obtainMushLabel();
                    mushNum[index].setValue("0/" + mushroomCounts[index]);
                    mushNum[index].setX(image.getWidth() - 16);
                    group.addActor(image);
                    group.addActor(mushNum[index]);
                    // The count label starts 16 px before the icon's right edge, and the group
                    // width subtracts 30, so neighbouring groups overlap slightly.
                    group.setWidth(image.getWidth() - 30 + mushNum[index].getWidth());
                    mushTable.add(group);
                }
            }
            tMush = mushTable;
        } else {
            switch (mainType) {
                case 1:
                    if (worldController.world.board.hasBoss()) {
                        tMush.add(new Image(GameAssets.INSTANCE.playEffects.findRegion("word_boss"))).center();
                    } else {
                        tMush.add(new Image(GameAssets.INSTANCE.playEffects.findRegion("word_key"))).center();
                    }
                    break;
                case 3:
                case 2:
                    Table tScore = new Table();
                    tScore.add(new Image(GameAssets.INSTANCE.playEffects.findRegion("word_score"))).left();
                    NumberLabel scoreLabel = GameAssets.INSTANCE.numberEffects.pointLabel;
                    scoreLabel.setValue(worldController.world.board.condition.targetPoints);
                    tScore.add(scoreLabel).right();
                    tMush.add(tScore).center();
                    break;
                case 4:
                    mushroomCounts = worldController.world.board.condition.mushroomCounts;
                    if (mushTable == null) {
                        mushTable = new Table();
                    }
                    for (int index = 0; index < mushroomCounts.length; index++) {
                        if (mushroomCounts[index] > 0) {
                            Group group = new GameGroup();
                            Image image = new Image(getBubbleMushroom(index));
                            image.setOrigin(Align.center);
                            image.setY(-image.getOriginY() + 10);
                            mushNum[index] = GameAssets.INSTANCE.numberEffects.obtainMushLabel();
                            mushNum[index].setValue("0/" + mushroomCounts[index]);
                            mushNum[index].setX(image.getWidth() - 16);
                            group.addActor(image);
                            group.addActor(mushNum[index]);
                            group.setWidth(image.getWidth() - 30 + mushNum[index].getWidth());
                            mushTable.add(group);
                        }
                    }
                    tMush.add(mushTable).center().padLeft(-24);
                    break;
            }
        }
        return tMush;
    }

    /**
     * Fades out and switches to the map screen with a normal result. This renderer is not disposed
     * here.
     */
    public void backMapScreen() {
        ScreenFader.fadeOut(0.75f);
        BubbleGameMain.updateScreenID(SceneId.MAP_ID, SceneId.SCENE_ID);
        worldController.game.setScreen(new MapScreen(worldController.game, ResultType.NORMAL), null);
    }

    @Override
    public void dispose() {
        // stageFront is static and set to null, so the next init builds a new front stage instead
        // of reusing the disposed one.
        batch.dispose();
        stageBack.dispose();
        stageFront.dispose();
        stageFront = null;
        // The berserk particle is pooled, so it is detached and returned to its pool rather than
        // left on a disposed stage.
        if (pBerserk != null) {
            pBerserk.remove();
            pBerserk.free();
            pBerserk = null;
        }
    }

    /**
     * @param percentage: berserk percentage
     * @return: the pixel height needs to be set.
     */
    public float getBerserkHeight(float percentage) {
        // Clamps to 0 to 100 first, so 50 gives 10 + 40 * 0.5 = 30 px and 150 gives the maximum of
        // 50.
        percentage = MathUtils.clamp(percentage, 0, 100);
        return berserkMinH + (berserkMaxH - berserkMinH) * percentage / 100;
    }

    /**
     * Maps kinds 0 to 4 to their mushroom regions and returns null for any other index. Callers
     * index mushNum with the same value, which has only five slots.
     */
    public TextureRegion getBubbleMushroom(int pos) {
        TextureRegion region = null;
        switch (pos) {
            case 0:
                region = GameAssets.INSTANCE.bubbleEffects.mushroom0;
                break;
            case 1:
                region = GameAssets.INSTANCE.bubbleEffects.mushroom1;
                break;
            case 2:
                region = GameAssets.INSTANCE.bubbleEffects.mushroom2;
                break;
            case 3:
                region = GameAssets.INSTANCE.bubbleEffects.mushroom3;
                break;
            case 4:
                region = GameAssets.INSTANCE.bubbleEffects.mushroom4;
                break;
        }
        return region;
    }

    /**
     * @param percentage:
     * @return: The height of the cut
     */
    public float getPbFrontHeight(float percentage) {
        // Clamps to 0 to 100 and scales the full bar height; for a 200 px bar, 25 gives 50 px.
        percentage = MathUtils.clamp(percentage, 0, 100);
        return percentage * getVPbMaxHeight() / 100;
    }

    /**
     * @param barWidth   pb When full
     * @param starNumber The current number of stars.
     * @return
     */
    public float getPbFrontWidth(float barWidth, int starNumber) {
        // Star number 3 (past the last threshold) is measured against the third threshold. At or
        // above that threshold the full 216 px is returned. Below it, the width is score /
        // threshold * barWidth; with threshold 2000, score 1500 and barWidth 108 that is 81.
        if (starNumber == 3) {
            starNumber = 2;
        }
        if (PlayData.getCurPlayLevelData().getScore() >= PlayData.getCurPlayLevelPoint().getStarScore(starNumber)) {
            return getPbMaxWidth();
        } else
            return PlayData.getCurPlayLevelData().getScore() * 1.0f / PlayData.getCurPlayLevelPoint().getStarScore(starNumber) * barWidth;
    }

    /**
     * @return pb width
     */
    public float getPbMaxWidth() {
        // Fixed bar length in pixels, used to place the stars and as the fully filled width.
        return 216;
    }

    /**
     * @return pb height
     */
    public float getVPbMaxHeight() {
        // Looks the region up in the atlas on every call, so the height follows the packed image.
        return GameAssets.INSTANCE.playEffects.findRegion("tiao2").getRegionHeight();
    }

    /**
     * Needs the world to accept items. On tutorial levels (type 1) it waits until every guide step
     * is taught. Berserk fires only when charged and allowed, and task progress is counted just
     * before activation.
     */
    public void onBerserkClicked() {
        if (worldController.world.canUseItems()) {
            if (PlayData.getCurPlayLevelPoint().getLevelType() == 1 && !GuideView.allStepsTaught())
                return;
            if (worldController.world.isBerserkReady() && worldController.world.canUseBerserk()) {
                TaskManager.getInstance().updateProgress("berserk", 1);
                worldController.world.activateBerserk();
            }
        }
    }

    /**
     * Spends the level's stock first and the carried-over stock only when the level has none.
     * Either way the world must allow a bomb, and one "use_item" task step is counted.
     */
    public void onBombClicked() {
        if (worldController.world.canUseItems()) {
            if (PlayData.getLevelBombCount() > 0 && worldController.world.canUseBomb()) {
                PlayData.addLevelBombCount(-1);
                TaskManager.getInstance().updateProgress("use_item", 1);
            } else if (PlayData.getBallBombCount() > 0 && worldController.world.canUseBomb()) {
                PlayData.addBallBombCount(-1);
                TaskManager.getInstance().updateProgress("use_item", 1);
            }
        }
    }

    /**
     * Clears the per-level item counts and advances the saved level before showing the map screen
     * with the next-level result.
     */
    public void onContinueClicked() {
        if (dialogWin != null) dialogWin.hide();
        ScreenFader.fadeOut(0.75f);
        PlayData.clearLevelBallCount();

        PlayData.nextCurPlayLevel();
        BubbleGameMain.updateScreenID(SceneId.MAP_ID, SceneId.SCENE_ID);
        worldController.game.setScreen(new MapScreen(worldController.game, ResultType.NEXT_LEVEL), null);
    }

    /**
     * The same as onBerserkClicked without the tutorial gate, so guide steps can trigger it.
     */
    public void onGuideBerserkClicked() {
        if (worldController.world.canUseItems()) {
            if (worldController.world.isBerserkReady() && worldController.world.canUseBerserk()) {
                TaskManager.getInstance().updateProgress("berserk", 1);
                worldController.world.activateBerserk();
            }
        }
    }

    /**
     * Like onBombClicked without the tutorial gate. When both stocks are zero it pauses and shows
     * result dialog type 10, whose callback resets the pause flag.
     */
    public void onGuideBombClicked() {
        if (worldController.world.canUseItems()) {
            if (PlayData.getLevelBombCount() > 0 && worldController.world.canUseBomb()) {
                PlayData.addLevelBombCount(-1);
                TaskManager.getInstance().updateProgress("use_item", 1);
            } else if (PlayData.getBallBombCount() > 0 && worldController.world.canUseBomb()) {
                PlayData.addBallBombCount(-1);
                TaskManager.getInstance().updateProgress("use_item", 1);
            } else if (PlayData.getLevelBombCount() == 0 && PlayData.getBallBombCount() == 0) {
                worldController.paused = true;
                GuiTools.createLevelResultDialog(stageFront, 10, new ResetFlagOnConfirm(this)).show(stageFront);
            }
        }
    }

    /**
     * Spends metal stock level-first, like the bomb. With no stock at all it pauses and shows
     * dialog type 2 with a callback that resets the flag unless cancelled.
     */
    public void onGuideMetalClicked() {
        if (worldController.world.canUseItems()) {
            if (PlayData.getLevelMetalCount() > 0 && worldController.world.canUseMetal()) {
                PlayData.addLevelMetalCount(-1);
                TaskManager.getInstance().updateProgress("use_item", 1);
            } else if (PlayData.getBallMetalCount() > 0 && worldController.world.canUseMetal()) {
                PlayData.addBallMetalCount(-1);
                TaskManager.getInstance().updateProgress("use_item", 1);
            } else if (PlayData.getLevelMetalCount() == 0 && PlayData.getBallMetalCount() == 0) {
                worldController.paused = true;
                GuiTools.createLevelResultDialog(stageFront, 2, new ResetFlagIfNotCancelled(this)).show(stageFront);
            }
        }
    }

    public void onGuideRainbowClicked() {
        if (worldController.world.canUseItems()) {
            // Rainbow activates only when addLevelRainbowCount reports success, so a failed
            // decrement falls through to the carried-over stock and then, if both are zero, to
            // dialog type 1.
            if (PlayData.getLevelRainbowCount() > 0 && PlayData.addLevelRainbowCount(-1)) {
                worldController.world.activateRainbow();
                TaskManager.getInstance().updateProgress("use_item", 1);
            } else if (PlayData.getBallRainbowCount() > 0 && PlayData.addBallRainbowCount(-1)) {
                worldController.world.activateRainbow();
                TaskManager.getInstance().updateProgress("use_item", 1);
            } else if (PlayData.getLevelRainbowCount() == 0 && PlayData.getBallRainbowCount() == 0) {
                worldController.paused = true;
                GuiTools.createLevelResultDialog(stageFront, 1, new ResetFlagCallback(this)).show(stageFront);
            }
        }
    }

    /**
     * Gated like onBerserkClicked on tutorial levels. It spends level metal first, then
     * carried-over metal; with no stock it does nothing.
     */
    public void onMetalClicked() {
        if (worldController.world.canUseItems()) {
            if (PlayData.getCurPlayLevelPoint().getLevelType() == 1 && !GuideView.allStepsTaught())
                return;
            if (PlayData.getLevelMetalCount() > 0 && worldController.world.canUseMetal()) {
                PlayData.addLevelMetalCount(-1);
                TaskManager.getInstance().updateProgress("use_item", 1);
            } else if (PlayData.getBallMetalCount() > 0 && worldController.world.canUseMetal()) {
                PlayData.addBallMetalCount(-1);
                TaskManager.getInstance().updateProgress("use_item", 1);
            }
        }
    }

    /**
     * Same gating as onMetalClicked. The world's rainbow mode starts only after a decrement
     * succeeds.
     */
    public void onRainbowClicked() {
        if (worldController.world.canUseItems()) {
            if (PlayData.getCurPlayLevelPoint().getLevelType() == 1 && !GuideView.allStepsTaught())
                return;
            if (PlayData.getLevelRainbowCount() > 0 && PlayData.addLevelRainbowCount(-1)) {
                worldController.world.activateRainbow();
                TaskManager.getInstance().updateProgress("use_item", 1);
            } else if (PlayData.getBallRainbowCount() > 0 && PlayData.addBallRainbowCount(-1)) {
                worldController.world.activateRainbow();
                TaskManager.getInstance().updateProgress("use_item", 1);
            }
        }
    }

    /**
     * Flags are reloaded before the world restarts, so box offers cleared during the failed run
     * apply again.
     */
    public void onRebornGame() {
        initBoxShowData();
        worldController.world.rebornGame();
    }

    /**
     * Leaves through the map screen with a restart result; the level itself is rebuilt on the map
     * side.
     */
    public void onRestartClicked() {
        if (dialogWin != null) dialogWin.hide();
        PlayData.clearLevelBallCount();
        ScreenFader.fadeOut(0.75f);
        BubbleGameMain.updateScreenID(SceneId.MAP_ID, SceneId.SCENE_ID);
        worldController.game.setScreen(new MapScreen(worldController.game, ResultType.RESTART), null);
    }

    public void onResumeClicked() {
        if (dialogPause != null)
            dialogPause.hide(sequence(fadeOut(0.4f, Interpolation.fade), Actions.run(new ResetFlagRunnable(this)), Actions.removeActor()));
    }

    public void onReturnClicked() {
        if (dialogWin != null) dialogWin.setVisible(false);
        PlayData.clearLevelBallCount();
        ScreenFader.fadeOut(0.75f);
        BubbleGameMain.updateScreenID(SceneId.MAP_ID, SceneId.SCENE_ID);
        worldController.game.setScreen(new MapScreen(worldController.game, ResultType.NORMAL), null);
    }

    /**
     * The dialog is created once, but a listener is added on every call, so after two calls the
     * exit button carries two listeners.
     */
    public void onShowExitDialog(ClickListener exitGameClickListener) {
        if (dialogExit == null) {
            dialogExit = GuiTools.createResultDialog(stageFront, 1, this, null);
        }
        dialogExit.findActor("btn_exit_ok").addListener(exitGameClickListener);
        dialogExit.setVisible(true);
        dialogExit.show(stageFront);
    }

    public void onShowFailedDialog() {
        if (dialogFailed == null) {
            dialogFailed = GuiTools.createResultDialog(stageFront, 3, this, null);
        }
        dialogFailed.setVisible(true);
        dialogFailed.show(stageFront);
        SoundPlayer.play("lose.mp3");
    }

    /**
     * If the world allows a rebirth, the failed dialog (type 3, with the lose sound) is shown;
     * otherwise result dialog type 5 with a failed-dialog callback.
     */
    public void onShowRebornDialog() {
        if (worldController.world.canReborn()) {
            onShowFailedDialog();
        } else {
            Gdx.app.log("dbg", "22222222222222222222222222222");
            GuiTools.createLevelResultDialog(stageFront, 5, new FailedDialogCallback(this)).show(stageFront);
        }
    }


    /**
     * Saves play data before leaving, unlike the other exits, then opens the map screen with the
     * upgrade result.
     */
    public void onUpgradeClicked() {
        PlayData.clearLevelBallCount();
        PlayData.save();
        ScreenFader.fadeOut(0.75f);
        BubbleGameMain.updateScreenID(SceneId.MAP_ID, SceneId.SCENE_ID);
        worldController.game.setScreen(new MapScreen(worldController.game, ResultType.UPGRADE), null);
    }

    /**
     * Order matters: guide, buffer clear, then the game pass only while intro, target or running.
     * After a restart the scenery is rebuilt (back before front) and faded in over 1 s. Then
     * numbers, ready particles, background group, world, back stage, world particles, end-of-game
     * checks, front stage and viewport restore follow.
     */
    public void render(float delta) {
        renderNewGuide();
        renderAnimation();

        worldController.world.bindRenderer(batch, camera);
        // The controller's camera may lose its viewport between frames; it is pointed back at the
        // GUI viewport before drawing.
        if (worldController.camera.getViewport() == null)
            worldController.camera.setViewport(guiViewport);
        if (worldController.world.gameState.isIntro() || worldController.world.gameState.isTarget() || worldController.world.gameState.isRunning()) {
            if (worldController.consumeRestart()) {
                backObjects.clearActions();
                buildBackObjects();
                backObjects.addAction(sequence(alpha(0), fadeIn(1)));

                buildFrontObjects();
                frontObjects.clearActions();
                frontObjects.addAction(sequence(alpha(0), fadeIn(1)));

                worldController.world.onBuildComplete();

                //mystic box offered at level start
                if ((mysticBox & 1) > 0) {
                    worldController.paused = true;
                    Dialog flashDialog = GuiTools.createLevelResultDialog(stageFront, 6, new ResetFlagOnDismiss(this));
                    flashDialog.show(stageFront);
                    mysticBox &= 6;
                }
            }
            updateNumbers();
            if (worldController.world.gameState.isAiming() || worldController.world.gameState.isRunning()) {
                updateReadyParticle(worldController.world.getReadyBall(), gReady, gReady.getWidth() / 2, gReady.getHeight() / 2);
            }
            renderGUIBack(batch);
            renderWorld(batch);
            stageBack.act(Gdx.graphics.getDeltaTime());
            stageBack.draw();
            renderWorldParticle(batch);//Rendering of particle effects among the pots
            renderGameEnding();
            stageFront.act(Gdx.graphics.getDeltaTime());
            stageFront.draw();
            renderGuiFront(batch);
            applyWorldViewport(batch);
            ParticleManager.updateAll();
        }

        // The goal overlay is built the first frame the state is target and not again until init
        // resets the guard.
        if (worldController.world.gameState.isTarget()) {
            if (!buildTarget) {
                buildTargetLayer();
            }
        }
        // The back key toggles: if paused, the pause dialog fades out; otherwise the pause dialog
        // opens.
        if (worldController.consumeBackPressed()) {
            if (worldController.paused) {
                onResumeClicked();
            } else {
                onPauseClicked();
            }
        }
    }

    /**
     * Copies the condition's per-kind labels into the count labels built by addToTable. Kinds with
     * a zero count, or with no label built, are skipped.
     */
    public void renderMush() {
        if (mushTable != null) {
            int[] mushroomCounts = worldController.world.board.condition.mushroomCounts;
            String[] labels = worldController.world.board.condition.getMushroomLabels();

            for (int index = 0; index < mushroomCounts.length; index++) {
                if (mushroomCounts[index] > 0 && mushNum[index] != null) {
                    mushNum[index].setValue(labels[index]);
                }
            }
            mushTable.invalidate();
        }
    }

    public void resize(int width, int height) {
        // The world viewport keeps the design width and takes its height from the window's aspect
        // ratio. With a design width of 540 and a 1080x2340 window the height is 1170. The front
        // stage's viewport, the shared GUI viewport, gets the raw window size.
        int offsetHeight = Math.round(GameConfig.designWidth * height / width);
        gameViewport.update(Math.round(GameConfig.designWidth), offsetHeight, true);
        stageFront.getViewport().update(width, height, true);
    }

    /**
     * The three-star passing will generate energy, turn the star into a small ball to come up, and fly to the icon at the top left corner.
     */
    public void star3AddEnergy() {
        // Runs only once the score reaches the third star threshold. It builds energy and gold
        // panels at y 890, grants one energy and saves at once, then flies an energy icon from
        // (270, 430) to the top-left panel.
        if (PlayData.getCurPlayLevelData().getScore() >= PlayData.getCurPlayLevelPoint().getStarScore(2)) {
            Table tLeft = new Table();
            Image imgEnergyFrame = new Image(GameAssets.INSTANCE.selectEffects.findRegion("select_frame"));
            imgEnergyFrame.setX(10);
            imgEnergyFrame.setY(4);
            tLeft.addActor(imgEnergyFrame);
            tLeft.row();
            Image imgEnergy = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("energy"));
            imgEnergy.setX(0);
            imgEnergy.setY(0);
            tLeft.addActor(imgEnergy);

            NumberLabel labelEnergy = GameAssets.INSTANCE.numberEffects.energyLabel;
            labelEnergy.setValue(PlayData.getEnergy() + "/" + PlayData.getMaxEnergy());
            labelEnergy.setHeight(22);
            labelEnergy.setY(15);
            tLeft.add(labelEnergy).padLeft(150).padBottom(57);

            Image imgSelect = new Image(GameAssets.INSTANCE.selectEffects.findRegion("select_add"));
            float startX = imgEnergy.getWidth();
            imgSelect.setPosition(startX + imgEnergyFrame.getWidth() - 50, 4);
            tLeft.addActor(imgSelect);
            tLeft.setPosition(10, 890);
            stageFront.addActor(tLeft);

            Table tRight = new Table();
            Image imgGoldFrame = new Image(GameAssets.INSTANCE.selectEffects.goldFrameIcon);
            imgGoldFrame.setX(10);
            imgGoldFrame.setY(4);
            tRight.addActor(imgGoldFrame);
            tRight.row();

            Image imgGold = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("icon_gold"));
            imgGold.setX(0);
            imgGold.setY(0);
            tRight.addActor(imgGold);

            // The shared gold label is moved into this panel; scene2d removes it from the top bar
            // when it is added here.
            NumberLabel labelGold = GameAssets.INSTANCE.numberEffects.goldLabel;
            labelGold.setValue(PlayData.getTotalGold());
            labelGold.setHeight(22);
            tRight.add(labelGold).padLeft(170).padBottom(57);

            Image imgPlus = new Image(GameAssets.INSTANCE.selectEffects.plusIcon);
            startX = imgGold.getWidth();
            imgPlus.setPosition(startX + imgGoldFrame.getWidth() - 50, 4);
            tRight.addActor(imgPlus);
            tRight.setPosition(200, 890);
            stageFront.addActor(tRight);

            PlayData.addEnergy(1);
            PlayData.setEnergyChanged(true);
            PlayData.save();

            Image flyImage = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("energy"));
            flyImage.setOrigin(Align.center);
            flyImage.setPosition(270 - flyImage.getOriginX(), 430 - flyImage.getOriginY());
            stageFront.addActor(flyImage);
            float tx = -flyImage.getOriginX() + 28;
            float ty = 911 - flyImage.getOriginY();

            // Timeline: wait 1.5 s, grow to 2x in 0.3 s, then move for 1 s while shrinking to 0.5x
            // over 1.5 s (the parallel ends at 1.5 s), hide, run the two effect runnables, wait
            // 1.2 s and remove. About 4.5 s in all.
            flyImage.addAction(sequence(delay(1.5f), scaleTo(2.0f, 2.0f, 0.3f), parallel(moveTo(tx, ty, 1, Interpolation.linear), scaleTo(0.5f, 0.5f, 1.5f, Interpolation.linear)),
                    Actions.alpha(0), Actions.run(new EnergyEffectRunnable(this, tx, flyImage, ty)),
                    Actions.run(new ComboTextRunnable(this, labelEnergy)), delay(1.2f), Actions.run(new RemoveImageRunnable(this, flyImage))));
        }
    }

    /**
     * Needs buildItemsLayer to have run, since it uses the berserk button and its named group. The
     * particle is created once and kept. When charged, the bomb shows the animation frame for the
     * running clock and the particle is attached; otherwise the bomb shows its still region and
     * the particle is detached.
     */
    public void updateBerserkProgress(float progress) {
        if (tableBerserk != null) {
            tableBerserk.setHeight(getBerserkHeight(progress));
        }
        if (pBerserk == null) {
            Group group = btnBerserk.findActor("group_ball");
            pBerserk = ParticleManager.create("zf.p").place(group.getWidth() / 2 - 1, group.getHeight() / 2 + 1);
        }
        if (worldController.world.isBerserkReady()) {
            ((TextureRegionDrawable) imgBomb.getDrawable()).setRegion(GameAssets.INSTANCE.animationEffects.bombAnimation.getKeyFrame(stateTimeBomb));
            ((Group) btnBerserk.findActor("group_ball")).addActor(pBerserk);
        } else {
            ((TextureRegionDrawable) imgBomb.getDrawable()).setRegion(GameAssets.INSTANCE.bubbleEffects.bombBallRegion);
            pBerserk.remove();
        }
    }

    /**
     * Guarded by its flag, so the star picture swap and particle burst happen only once however
     * often it is called.
     */
    private void lightStar1() {
        if (!star1Show) {
            star1Show = true;
            star1.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("star2")));
            ParticleEffects.spawn("xx.p", starGroup, starX1, -2);
        }
    }

    public void updatePbProgress(float progress) {
        // Sets the clipped bar's height from level progress, as a percentage of the bar image's
        // height.
        if (tiaoFront != null) {
            tiaoFront.setHeight(getPbFrontHeight(progress));
        }
    }

    /**
     * @brief Change star size and cut when completed.
     */
    public void updatePbScore() {
        int starNumber = 0;
        float width = 0;
        // Each tier picks the star the bar fills toward. A star lights on exact equality with its
        // threshold; if the score jumps past it, the higher tiers light it instead. The star flags
        // keep any star from lighting twice.
        if (PlayData.getCurPlayLevelData().getScore() <= PlayData.getCurPlayLevelPoint().getStarScore(0)) {
            width = starX1;
            if (PlayData.getCurPlayLevelData().getScore() == PlayData.getCurPlayLevelPoint().getStarScore(0) && !star1Show) {
                star1.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("star2")));
                ParticleEffects.spawn("xx.p", starGroup, starX1, -2);
                star1Show = true;
            }
        } else if (PlayData.getCurPlayLevelData().getScore() <= PlayData.getCurPlayLevelPoint().getStarScore(1)) {
            lightStar1();
            width = starX2;
            starNumber = 1;
            if (PlayData.getCurPlayLevelData().getScore() == PlayData.getCurPlayLevelPoint().getStarScore(1) && !star2Show) {
                star2Show = true;
                star2.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("star2")));
                ParticleEffects.spawn("xx.p", starGroup, starX2, -2);
            }
        } else if (PlayData.getCurPlayLevelData().getScore() <= PlayData.getCurPlayLevelPoint().getStarScore(2)) {
            lightStar1();
            if (!star2Show) {
                star2Show = true;
                star2.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("star2")));
                ParticleEffects.spawn("xx.p", starGroup, starX2, -2);
            }
            width = starX3;
            starNumber = 2;
            if (PlayData.getCurPlayLevelData().getScore() == PlayData.getCurPlayLevelPoint().getStarScore(2) && !star3Show) {
                star3Show = true;
                star3.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("star2")));
                ParticleEffects.spawn("xx.p", starGroup, starX3, -2);
            }
        } else {
            lightStar1();
            if (!star2Show) {
                star2Show = true;
                star2.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("star2")));
                ParticleEffects.spawn("xx.p", starGroup, starX2, -2);
            }
            width = starX3;
            starNumber = 3;
            if (!star3Show) {
                star3Show = true;
                star3.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("star2")));
                ParticleEffects.spawn("xx.p", starGroup, starX3, -2);
            }
        }


        // 21 is taken off because every star x includes the bar's 21 px offset, so the passed
        // length covers only the bar itself.
        if (tablePbFront != null)
            tablePbFront.setWidth(getPbFrontWidth(width - 21, starNumber));
    }
}
