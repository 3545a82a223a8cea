/*
 * Builds and updates the scene2d dialogs of a bubble game: the pause, win and lose result screens,
 * numbered gift and supply popups, the upgrade screen, a lucky wheel, a daily task list, and the
 * settings and contact dialogs. All state sits in static fields, so builders reuse or clear cached
 * actors such as levelDialog, contentTable, supplyButton and the upgrade arrays rather than owning
 * fresh ones. Price, rate and prize tables start from built-in numbers, and the load methods
 * overwrite them from BubbleGameMain.payInterface. Purchases, wheel spins and gift cards write
 * gold and items into PlayData and save it. createStrengthDialog must run before buyUpgrade or
 * updateSparkImages, because it builds sparkImages, and resetAll drops the caches.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.t.Task;
import com.evrofen.game.bubble.game.view.WorldRenderer;

import java.util.Iterator;
import java.util.Random;

public class GuiTools {

	/**
	 * Result of getPayMessageType for the gift id shown last. updateDescLabels sets it and
	 * createLevelResultDialog reads it right after; a value of 1 puts bottomLabel under the frame
	 * with a matching spacer above it.
	 */
	private static int messageType;
	/**
	 * Cached tables of the level result dialog. innerTable holds frameTable plus the buttons, and
	 * frameTable holds contentTable, which createGiftContent and updateDescLabels fill through
	 * this shared static.
	 */
	private static Table frameTable;
	static Table contentTable;
	private static Table innerTable;
	/**
	 * Parsed lose animation and the group that loadLoseAnimation builds from it. The lose screen
	 * of createResultTable inserts the group only when it is non-null.
	 */
	private static JsonValue loseAnimJson;
	private static Group loseAnimGroup;
	/**
	 * The single level result dialog. createLevelResultDialog detaches and clears it before each
	 * rebuild rather than making a new one.
	 */
	static Dialog levelDialog;
	/**
	 * Buttons that createSupplyButton and createAdButton rebuild for each level result dialog. The
	 * layout reads these statics, not the return values of those methods.
	 */
	static ImageButton supplyButton;
	private static ImageButton adButton;
	/**
	 * Level markers of the upgrade screen, three per row at indices row*3 to row*3+2.
	 * createStrengthDialog fills the list and clearUpgradeViews nulls it.
	 */
	private static Array<Image> sparkImages;
	/**
	 * Banner and overlay group of the gift-card grid (gift id 8). setupWingGifts reuses them, and
	 * setupWingCard adds the opened card's celebration into sparkGroup.
	 */
	static Image wingBanner;
	static Group sparkGroup;
	private static Group labelGroup;
	private static Label titleLabel;
	/**
	 * Parts of the wheel spin button. refreshSpinButton rebuilds the cost counter and gold icon
	 * inside spinButtonTable, and freeSpinImage stands in their place while no spin has been made.
	 */
	private static NumberLabel spinCostCounter;
	private static Image spinGoldIcon;
	private static Table spinButtonTable;
	private static Image freeSpinImage;
	static Label descLabel;
	static Label bottomLabel;
	static Image priceImage;
	static ImageButton musicOnButton;
	static ImageButton musicOffButton;
	static ImageButton voiceOnButton;
	static ImageButton voiceOffButton;
	/**
	 * Set by the last createSupplyButton call to the button's background and text images, so they
	 * describe whichever gift dialog was built most recently.
	 */
	public static TextureRegionDrawable buttonDrawable;
	public static Image goldImage;
	public static Image stringImage;
	public static Image fontImage;
	public static NumberLabel spinCounter;
	public static Stage stage;
	public static Image wheel;
	public static TextureRegion buttonRegion = null;
	/**
	 * Top icon region per gift id for addGiftImages. Ids past 10 fall back to the last entry
	 * there.
	 */
	private static String[] giftIcons = { "logingift03", "rainbow01", "metal01", "icon_mm", "buygold01", "logingift03",
			"icon_mm", "icon_mm", "liji01", "logingift03", "bomb01" };
	/**
	 * Title region per gift id for createLevelResultDialog. Id 15 reads entry 5, and ids taking
	 * the default path must stay below this table's length of 15.
	 */
	private static String[] giftNames = { "logingift", "rainbow", "metal", "recover", "buygold", "liji", "othergift",
			"th", "wingift", "linebox01", "bomb", "lucky", "str", "str", "str" };
	/**
	 * Parallel tables for the five upgrade rows (0 to 4): ball icon, name image and bonus image
	 * region.
	 */
	private static String[] ballIcons = { "ball_c", "ball_n", "ball_z3", "ball_n", "ball_r" };
	private static String[] ballNames = { "str_c", "str_t", "str_z", "str_g", "str_r" };
	private static String[] ballPrices = { "+5p", "+5p", "+1q", "+5g", "+1h" };
	/**
	 * Gold cost by upgrade row and tier. Going from level n to n+1 in row r costs
	 * upgradeCosts[r][n], so row 1 at level 0 costs 1000. loadUpgradeCosts overwrites these from
	 * payInterface.
	 */
	private static final int[][] upgradeCosts = { { 480, 880, 1800 }, { 1000, 2000, 5000 }, { 580, 1000, 2800 },
			{ 580, 1000, 3800 }, { 480, 880, 1800 } };
	/**
	 * Per-tier increments that buyUpgrade adds for rows 0 to 4 in order. Each array's length is
	 * also that row's max level (three here), and loadUpgradeValues overwrites the values.
	 */
	public static int[] colorRates = { 40, 40, 40 };
	public static int[] thunderRates = { 20, 20, 20 };
	public static float[] bombCircles = { 1f, 1f, 1f };
	public static int[] goldValues = { 5, 5, 5 };
	public static int[] rainbowSeconds = { 1, 1, 1 };
	/**
	 * Gift-card prizes as parallel value and weight arrays; swapPrizes keeps each value paired
	 * with its weight. With these defaults the weights total 1000, so a prize of weight 200 has a
	 * one-in-five share. loadPrizeTables replaces both arrays from payInterface.
	 */
	private static int[] prizeValues = { 200, 600, 100, 5000, 3000, 1000, 200, 300, 600 };
	private static int[] prizeWeights = { 200, 100, 200, 0, 0, 0, 200, 200, 100 };
	/**
	 * Records, per card index, the prize that setupWingCard rolled for that card.
	 */
	private static int[] prizeValuesBackup = { 200, 600, 100, 5000, 3000, 1000, 200, 300, 600 };
	/**
	 * Bottom-left offsets of the nine gift cards. setupWingGifts writes them and setupWingCard
	 * reads them for the cards it flips.
	 */
	private static float[][] wingPositions = { { 0f, 0f }, { 0f, 0f }, { 0f, 0f }, { 0f, 0f }, { 0f, 0f }, { 0f, 0f },
			{ 0f, 0f }, { 0f, 0f }, { 0f, 0f } };
	/**
	 * Sum of prizeValues, taken when gift id 8 is built and lowered by each prize setupWingCard
	 * pays out.
	 */
	public static int totalPrizeGold = 0;
	public static Color textColor = Color.WHITE;
	/**
	 * One slot per upgrade row. A slot is filled only while it is null, so the same actor serves
	 * every opening until clearUpgradeViews nulls it.
	 */
	public static ImageButton[] upgradeButtons = { null, null, null, null, null };
	public static Image[] upgradeIcons = { null, null, null, null, null };
	public static NumberLabel[] upgradeCounters = { null, null, null, null, null };
	/**
	 * Degrees that turn the wheel from its last landing back to zero. spin adds this to the next
	 * rotation, so each result is measured from the same start.
	 */
	private static int spinAngleOffset = 0;
	public static boolean spinning = false;
	public static boolean busy = false;
	static boolean wingOpened = false;
	static boolean wingCloseEnabled = true;
	static boolean soundVoiceOn = true;
	/**
	 * Wheel sector of the last prize. applySpinPrize resets it to -1 for sectors 0 to 4 and leaves
	 * it set for sector 5, whose mystery box dialog is still open.
	 */
	public static int pendingPrize = -1;
	/**
	 * Service contact text with built-in defaults. refreshServiceInfo replaces each value from
	 * payInterface when that returns non-null.
	 */
	private static String serviceTel = "400-000-0000";
	private static String serviceEmail = "support@service.example";
	private static String serviceHours = "24小时";
	static int[] supplyIds = { 0, 1, 2, 4, 5, 6, 7, 10 };

	/**
	 * Clears and nulls every cached upgrade-screen actor, plus the spin counter and the spark
	 * list. The next createStrengthDialog and addUpgradeRow then make new counters, icons and
	 * buttons instead of reusing the old ones.
	 */
	private static void clearUpgradeViews() {
		int i = 0;
		while (true) {
			if (i >= upgradeCounters.length)
				break;
			if (upgradeCounters[i] != null) {
				upgradeCounters[i].clear();
				upgradeCounters[i] = null;
			}
			i++;
		}

		for (int i2 = 0; i2 < upgradeIcons.length; i2++) {
			if (upgradeIcons[i2] != null) {
				upgradeIcons[i2].clear();
				upgradeIcons[i2] = null;
			}
		}
		for (int i3 = 0; i3 < upgradeButtons.length; i3++) {
			if (upgradeButtons[i3] != null) {
				upgradeButtons[i3].clear();
				upgradeButtons[i3] = null;
			}
		}
		if (spinCounter != null) {
			spinCounter.clear();
			spinCounter = null;
		}
		if (sparkImages != null) {
			sparkImages.clear();
			sparkImages = null;
		}
	}

	/**
	 * Clears and nulls the wheel actors. createWheelDialog reuses a non-null wheel, so this is
	 * what gives the next wheel dialog a new image at rotation zero.
	 */
	private static void clearWheelViews() {
		if (wheel != null) {
			wheel.clear();
			wheel = null;
		}
		if (spinCostCounter != null) {
			spinCostCounter.clear();
			spinCostCounter = null;
		}
		if (spinGoldIcon != null) {
			spinGoldIcon.clear();
			spinGoldIcon = null;
		}
		if (freeSpinImage != null) {
			freeSpinImage.clear();
			freeSpinImage = null;
		}
		if (spinButtonTable != null) {
			spinButtonTable.clear();
			spinButtonTable = null;
		}
	}

	/**
	 * Clears and nulls the title label and its group.
	 */
	private static void clearLabelViews() {
		if (titleLabel != null) {
			titleLabel.clear();
			titleLabel = null;
		}
		if (labelGroup != null) {
			labelGroup.clear();
			labelGroup = null;
		}
	}

	/**
	 * Each contact value changes only when payInterface returns non-null, so a null keeps the
	 * previous text or the default.
	 */
	private static void refreshServiceInfo() {
		if (BubbleGameMain.payInterface.getServiceEmail() != null) {
			serviceEmail = BubbleGameMain.payInterface.getServiceEmail();
		}
		if (BubbleGameMain.payInterface.getServicePhone() != null) {
			serviceTel = BubbleGameMain.payInterface.getServicePhone();
		}
		if (BubbleGameMain.payInterface.getServiceTime() != null) {
			serviceHours = BubbleGameMain.payInterface.getServiceTime();
		}
	}

	/**
	 * Wraps a ShowActorsCallback, built from the card index, card array and position, in an Action
	 * through ActionFactory.
	 */
	public static Action moveAction(int card, float x, float y, Actor[] cards, Actor actor) {
		return ActionFactory.create(new ShowActorsCallback(card, cards, x, y));
	}

	/**
	 * Wraps a SequenceCallback for one card and its sequencer. setupWingCard installs it as step 1
	 * of each card that was not picked.
	 */
	public static Action flipAction(int card, float x, float y, ActionSequencer sequencer) {
		return ActionFactory.create(new SequenceCallback(card, x, y, sequencer));
	}

	/**
	 * Wraps a FadeScaleCallback that moves from fromGroup toward toGroup by the given amounts over
	 * duration. setupWingCard runs it before unsquashing the picked card.
	 */
	public static Action flyAction(Group fromGroup, Group prizeGroup, Group toGroup, float amountX, float amountY, float duration) {
		return ActionFactory.create(new FadeScaleCallback(fromGroup, toGroup, amountX, amountY, duration));
	}

	/**
	 * Builds one actor from a JSON node. A node without is_group true becomes an unscaled Image of
	 * atlas region "pic". A group node becomes a Group whose "children" are built recursively
	 * through addActorsFromJson. "originTo" and "pos" are required "x,y" strings; width and height
	 * are optional.
	 */
	private static Actor createActorFromJson(JsonValue jsonValue, TextureAtlas textureAtlas) {
		Actor image;
		if (!jsonValue.has("is_group") || !jsonValue.getBoolean("is_group")) {
			image = new Image(textureAtlas.findRegion(jsonValue.getString("pic")));
			((Image) image).setScaling(Scaling.none);
		} else {
			image = new Group();
			if (jsonValue.has("children")) {
				addActorsFromJson((Group) image, jsonValue.get("children"), textureAtlas);
			}
		}
		if (jsonValue.has("name")) {
			image.setName(jsonValue.getString("name"));
		}
		if (jsonValue.has("width")) {
			image.setWidth(jsonValue.getFloat("width"));
		}
		if (jsonValue.has("height")) {
			image.setHeight(jsonValue.getFloat("height"));
		}
		// The origin is set after the size, and pos names where the origin lands: with originTo
		// "10,20" and pos "100,100" the actor is placed at 90,80.
		String[] split = jsonValue.getString("originTo").split(",");
		image.setOrigin(Float.valueOf(split[0]).floatValue(), Float.valueOf(split[1]).floatValue());
		String[] split2 = jsonValue.getString("pos").split(",");
		image.setPosition(Float.valueOf(split2[0]).floatValue() - image.getOriginX(),
				Float.valueOf(split2[1]).floatValue() - image.getOriginY());
		// "script" becomes an action through ScriptActions, and "script_pre_play" then
		// fast-forwards it by that many seconds.
		if (jsonValue.has("script")) {
			image.addAction(ScriptActions.create(jsonValue.get("script"), null));
		}
		// Acts in steps of the current frame delta while more than one delta remains, then acts
		// the remainder, so the total matches. For example, 0.05 s at a 0.016 s delta runs three
		// steps of 0.016 and one of 0.002.
		if (jsonValue.has("script_pre_play")) {
			float f = jsonValue.getFloat("script_pre_play");
			float deltaTime = Gdx.graphics.getDeltaTime();
			while (f > deltaTime) {
				image.act(deltaTime);
				f -= deltaTime;
			}
			image.act(f);
		}
		return image;
	}

	/**
	 * Builds the lucky wheel dialog: a header image, the wheel table with a pointer and centre
	 * button, the spin cost button and a back button. The wheel image and spin table are cached
	 * statics, so spin and applySpinPrize can act on them while the dialog is open.
	 */
	public static Dialog createWheelDialog(Stage stage) {
		Dialog dialog = GameAssets.INSTANCE.commonEffects.createDialog();
		// Stored so that later calls needing the stage reach the same one.
		GuiTools.stage = stage;
		spinning = false;
		Table layout = new Table();
		Table wheelTable = new Table();
		layout.center();
		layout.add(new Image(GameAssets.INSTANCE.commonEffects.findRegion("lunpan", 4))).pad(0.0f, 100.0f, 50.0f, 100.0f);
		TextureRegion region = GameAssets.INSTANCE.commonEffects.findRegion("lunpan", 2);
		wheelTable.setBackground(new TextureRegionDrawable(region));
		// Reused across openings until clearWheelViews runs, so the wheel keeps its rotation from
		// earlier spins, in step with spinAngleOffset.
		if (wheel == null) {
			wheel = new Image(region);
		}
		wheel.setOrigin(Align.center);
		wheel.setPosition(0.0f, 0.0f);
		wheelTable.addActor(wheel);
		// A reused table's clear() also drops its earlier listeners. Adding SpinListener below
		// therefore leaves a single handler instead of stacking one per opening.
		if (spinButtonTable == null) {
			spinButtonTable = new Table();
			spinButtonTable.setTouchable(Touchable.enabled);
		} else {
			spinButtonTable.clear();
		}
		// applySpinPrize nulls this after a prize, so a new image is made here, but it is shown
		// only while PlayData.getSpinTimes() is 0.
		if (freeSpinImage == null) {
			freeSpinImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion("free"));
		}
		Image image = new Image(GameAssets.INSTANCE.commonEffects.findRegion("lunpan", 1));
		image.setPosition(56.0f, 200.0f);
		wheelTable.addActor(image);
		ImageButton spinButton = new ImageButton(
				new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("lunpan", 3)));
		// LuckySpinListener on the centre button gets the stage.
		spinButton.addListener(new LuckySpinListener(stage));
		wheelTable.add(spinButton);
		layout.row();
		layout.add(wheelTable);
		Table table = new Table();
		spinButtonTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("btn")));
		// With no spins yet, the first spin is free. Otherwise refreshSpinButton shows the current
		// price with a gold icon.
		if (PlayData.getSpinTimes() == 0) {
			spinButtonTable.add(freeSpinImage).padBottom(0.0f);
		} else {
			refreshSpinButton();
		}
		// SpinListener gets the stage and this dialog.
		spinButtonTable.addListener(new SpinListener(stage, dialog));
		table.add(spinButtonTable).expandX().colspan(3);
		table.row();
		table.row().height(30.0f);
		table.add();
		table.row();
		ImageButton imageButton2 = new ImageButton(
				new TextureRegionDrawable(GameAssets.INSTANCE.selectEffects.findRegion("back")));
		imageButton2.addListener(new HideDialogListener(dialog));
		layout.row();
		layout.add().height(20.0f);
		layout.row();
		layout.add(table);
		layout.row().height(80.0f);
		layout.add();
		layout.row();
		layout.add(imageButton2).left().padBottom(-14.0f);
		dialog.add(layout);
		return dialog;
	}

	/**
	 * Wraps createResultTable in a dialog. Type 1 tints the background patch, types 2 and 3 save
	 * PlayData first, and type 3 also adds a cloud across the top with rain particles under it.
	 */
	public static Dialog createResultDialog(Stage stage, int type, WorldRenderer worldRenderer, ResultCallback callback) {
		Dialog dialog = GameAssets.INSTANCE.commonEffects.createDialog();
		dialog.setOrigin(Align.center);
		Table body = createResultTable(type, dialog, worldRenderer);
		switch (type) {
		case 0:
			dialog.add(body).fill().expand();
			break;
		// Type 1 dims by setting the nine-patch color to 20 percent black rather than adding an
		// overlay actor. This needs the dialog background to be a NinePatchDrawable.
		case 1:
			((NinePatchDrawable) dialog.getBackground()).getPatch().setColor(new Color(0.0f, 0.0f, 0.0f, 0.2f));
			dialog.add(body);
			break;
		case 2:
			PlayData.save();
			dialog.add(body);
			break;
		case 3:
			PlayData.save();
			dialog.add(body);
			Image image = new Image(GameAssets.INSTANCE.endEffects.findRegion("end_cloud"));
			image.setOrigin(Align.center);
			// The cloud is centered on x 270 with its top at y 960, so this layout assumes a 540
			// by 960 space. The rain starts at the cloud's bottom edge.
			image.setPosition(270.0f - image.getOriginX(), 960.0f - image.getHeight());
			ParticleEffects.spawn("rain.p", dialog, 270.0f, 480.0f - image.getHeight(), true);
			dialog.addActor(image);
			break;
		}
		return dialog;
	}

	/**
	 * Rebuilds the shared levelDialog for gift id i: framed content from createGiftContent, the
	 * title, gift images, price text, and the buy, ad and close buttons, then a pop-in on the
	 * inner table. Ids 3, 5, 8, 15 and 16 get special titles, frames or buttons, and callback
	 * reaches the buy and close listeners.
	 */
	public static Dialog createLevelResultDialog(Stage stage, int i, ResultCallback callback) {
		// Clears the busy flag on each build.
		busy = false;
		if (GuiTools.stage == null || GuiTools.stage != stage) {
			GuiTools.stage = stage;
		}
		// Detached and cleared before reuse, so a second call neither shows the dialog twice nor
		// keeps old rows.
		if (levelDialog == null) {
			levelDialog = GameAssets.INSTANCE.commonEffects.createDialog();
		} else {
			levelDialog.clear();
		}
		if (levelDialog.hasParent()) {
			levelDialog.remove();
		}
		levelDialog.clear();
		levelDialog.setOrigin(Align.center);
		if (innerTable == null) {
			innerTable = new Table();
		} else {
			innerTable.clear();
		}
		// Each build uses a fresh inner table, whatever the cached one held.
		innerTable = new Table();
		innerTable.setOrigin(Align.center);
		if (frameTable == null) {
			frameTable = new Table();
		} else {
			frameTable.clear();
		}
		frameTable.setOrigin(Align.center);
		// createGiftContent and updateDescLabels add into this static, so it must be recreated
		// before they run.
		if (contentTable != null) {
			contentTable.clear();
			contentTable = null;
		}
		contentTable = new Table();
		contentTable.setOrigin(Align.center);
		TextureRegion region;
		// Gift id 8 uses the card-grid frame. The chosen region's size is the reference for every
		// overlay positioned below.
		if (i != 8) {
			region = GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame1", -1);
		} else {
			region = GameAssets.INSTANCE.commonEffects.findRegion("frame_wingift");
		}
		frameTable.setBackground(new TextureRegionDrawable(region));
		// Ids 3 and 16 get no light, burst or top icon.
		switch (i) {
		case 3:
		case 16:
			break;
		default:
			addGiftImages(i, region, innerTable);
			break;
		}
		// Content first, then a new row, then the price or description row, so the text sits under
		// the gift layout.
		createGiftContent(i);
		contentTable.row();
		updateDescLabels(i, region);
		frameTable.add(contentTable).padTop(28.0f);
		// The ribbon is centered on the frame with its top 10 above the frame's top. Region width
		// is halved in integer math, so a 451-wide frame gives 225.
		Image image = new Image(GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame1", 2));
		image.setOrigin(Align.center);
		image.setPosition(((float) (region.getRegionWidth() / 2)) - (image.getWidth() / 2.0f),
				((float) region.getRegionHeight()) - image.getHeight() + 10.0f);
		frameTable.addActor(image);
		Image titleImage;
		// Ids 3, 5 and 16 load standalone title textures through AssetLoader, id 15 reuses title
		// 5, and other ids index giftNames directly.
		switch (i) {
		case 3:
			AssetLoader.load("title3.png");
			titleImage = new Image(AssetLoader.getTexture("title3.png"));
			break;
		case 5:
			AssetLoader.load("CONTINUE.png");
			titleImage = new Image(AssetLoader.getTexture("CONTINUE.png"));
			break;
		case 15:
			titleImage = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftNames[5]));
			break;
		case 16:
			AssetLoader.load("Free.png");
			titleImage = new Image(AssetLoader.getTexture("Free.png"));
			break;
		default:
			titleImage = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftNames[i]));
			break;
		}
		titleImage.setOrigin(Align.center);
		titleImage.setPosition(((float) (region.getRegionWidth() / 2)) - (titleImage.getWidth() / 2.0f),
				((float) region.getRegionHeight()) - titleImage.getHeight());
		frameTable.addActor(titleImage);
		innerTable.add(frameTable);
		innerTable.row();
		// These set supplyButton and adButton, which the layout below reads.
		createSupplyButton(i, region, callback);
		createAdButton(i, region, callback);
		// Ids 3 and 5 stack the buy button over the ad button and lift both 220 into the frame.
		// Other ids lift the buy button by half the "btn" height in integer math: a height of 81
		// gives -81 / 2 = -40.
		if (supplyButton != null) {
			switch (i) {
			case 3:
				Table table2 = new Table();
				table2.add(supplyButton);
				table2.row();
				table2.add(adButton).padTop(30.0f);
				innerTable.add(table2).padTop(-220.0f);
				break;
			case 5:
				Table table3 = new Table();
				table3.add(supplyButton);
				table3.row();
				table3.add(adButton).padTop(30.0f);
				innerTable.add(table3).padTop(-220.0f);
				break;
			case 16:
				innerTable.add(supplyButton).padTop((float) (GameAssets.INSTANCE.commonEffects.findRegion("btn").getRegionHeight()
						* -1 / 2));
				break;
			default:
				innerTable.add(supplyButton).padTop((float) (GameAssets.INSTANCE.commonEffects.findRegion("btn").getRegionHeight()
						* -1 / 2));
				break;
			}
		}
		if (!(i == 8 || i == 7 || i == 9)) {
			frameTable.row();
		}
		// With message type 1, an empty actor the size of bottomLabel goes above the frame and
		// bottomLabel below it, keeping the frame centered. updateDescLabels has already created
		// bottomLabel at this point.
		if (messageType == 1) {
			Actor actor = new Actor();
			actor.setSize(bottomLabel.getWidth(), bottomLabel.getHeight());
			levelDialog.add(actor).bottom().padTop(20.0f).expand();
		} else {
			levelDialog.add().expand();
		}
		// Transform is needed for the pop-in's scaling to be drawn on the table's children.
		innerTable.setTransform(true);
		levelDialog.row();
		levelDialog.add(innerTable).expand();
		// Fixed 540 by 960 size with a centered origin, so the pop-in scales about the middle.
		innerTable.setSize(540.0f, 960.0f);
		innerTable.setOrigin(Align.center);
		innerTable.addAction(EffectActions.popIn());
		levelDialog.row();
		if (messageType == 1) {
			levelDialog.add(bottomLabel).bottom().padBottom(20.0f).expand();
		} else {
			levelDialog.add().expand();
		}
		// Close button shrunk to 0.6 and placed inside the frame's top-right corner.
		// ClearSceneListener gets the gift id and callback.
		ImageButton imageButton = new ImageButton(
				new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.closeRegion));
		imageButton.setSize(imageButton.getWidth() * 0.6f, imageButton.getHeight() * 0.6f);
		imageButton.addListener(new ClearSceneListener(i, callback));
		imageButton.setPosition(((float) region.getRegionWidth()) - (imageButton.getWidth() * 0.6f) - 20.0f,
				((float) region.getRegionHeight()) - (imageButton.getHeight() * 0.6f) - 20.0f);
		frameTable.addActor(imageButton);
		return levelDialog;
	}

	/**
	 * Builds the upgrade screen: a header, five upgrade rows from addUpgradeRow and a close
	 * button. UiState gets the stage because buyUpgrade shows its messages on UiState's stage.
	 */
	public static Dialog createStrengthDialog(Stage stage, ResultCallback callback) {
		int i = 0;
		UiState.instance.setStage(stage);
		UiState.instance.setCount(5);
		UiState.instance.setFlag(true);
		Dialog dialog = GameAssets.INSTANCE.commonEffects.createDialog();
		dialog.setOrigin(Align.center);
		// Fresh spark images on each opening. addUpgradeRow places three per row and
		// updateSparkImages lights them.
		sparkImages = new Array<>(16);
		for (int i2 = 0; i2 <= 16; i2++) {
			Image image = new Image(GameAssets.INSTANCE.strengthEffects.findRegion("xx01"));
			sparkImages.add(image);
		}
		// Price counters and gold icons are made only for empty slots, so they persist between
		// openings until clearUpgradeViews runs.
		for (int i3 = 0; i3 < upgradeCounters.length; i3++) {
			if (upgradeCounters[i3] == null) {
				upgradeCounters[i3] = GameAssets.INSTANCE.numberEffects.createPriceLabel();
			}
		}
		for (int i4 = 0; i4 < 5; i4++) {
			if (upgradeIcons[i4] == null) {
				upgradeIcons[i4] = new Image(GameAssets.INSTANCE.strengthEffects.findRegion("gold"));
			}
		}
		Table table = new Table();
		Table content = new Table();
		Table rows = new Table();
		TextureRegion region = GameAssets.INSTANCE.strengthEffects.findRegion("bg_str");
		table.setSize((float) region.getRegionWidth(), (float) region.getRegionHeight());
		table.setBackground(new TextureRegionDrawable(region));
		Group gameGroup = new GameGroup();
		Image image2 = new Image(GameAssets.INSTANCE.strengthEffects.findRegion("str1"));
		image2.setOrigin(Align.center);
		image2.setPosition(image2.getOriginX() - image2.getWidth(),
				(image2.getOriginY() - (image2.getHeight() / 2.0f)) + 5.0f);
		gameGroup.addActor(image2);
		table.add(gameGroup).center().height(56.0f);
		table.row();
		// The content fills the background minus the 56-pixel header row.
		table.add(content).height((float) (region.getRegionHeight() - 56));
		content.center();
		// A row break goes between rows but not after the last, so no empty row follows the fifth.
		while (i < 5) {
			addUpgradeRow(stage, rows, i);
			if (i < 4) {
				rows.row();
			}
			i++;
		}
		content.row();
		content.add(rows).padTop(20.0f);
		ImageButton imageButton = new ImageButton(
				new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("close3")));
		imageButton.setOrigin(Align.center);
		imageButton.setPosition((((float) region.getRegionWidth()) - imageButton.getWidth()) - 30.0f,
				(((float) region.getRegionHeight()) - imageButton.getHeight()) - 15.0f);
		// QuitSaveListener gets this dialog.
		imageButton.addListener(new QuitSaveListener(dialog));
		content.addActor(imageButton);
		dialog.add(table);
		return dialog;
	}

	/**
	 * Builds supplyButton for gift id i from a background region, text images chosen by id, and a
	 * PayClickListener with the id and callback. Ids 17 and up are logged as out of range and
	 * return null, leaving supplyButton as it was.
	 */
	private static ImageButton createSupplyButton(int i, TextureRegion textureRegion, ResultCallback callback) {
		ImageButton imageButton = null;
		String[] strArr = { "free", "free", "free", "free", "free", "btn_ok", "free", "free", "free", "free", "free",
				"free", "free", "free", "free", "ok", "free" };
		String[] strArr2 = { "free", "free", "free", "free", "free", "btn_ok", "free", "free", "free", "free", "free",
				"free", "free", "free", "free", "ok", "free" };
		// strArr2 is used while the current Unix time in seconds is at or before
		// payInterface.getDesTime() and switch flag (8, 14) is at least 10. Both arrays hold the
		// same names here.
		if (System.currentTimeMillis() / 1000 <= BubbleGameMain.payInterface.getDesTime()
				&& BubbleGameMain.getSwitchFlagIndex(8, 14) >= 10) {
			strArr = strArr2;
		}
		String[] buttonRegionNames = { "btn", "btn", "btn", "btn", "btn", "guanka/btn_s", "btn", "guanka/btn_s", "btn",
				"guanka/btn_s", "btn", "guanka/btn_s", "guanka/btn_s", "guanka/btn_s", "guanka/btn_s", "btn", "btn" };
		if (i >= strArr.length) {
			Gdx.app.error("GUITools", "supplyId out of range");
		} else {
			// The previous button is cleared so its listener and children go with it.
			if (supplyButton != null) {
				supplyButton.clear();
				supplyButton = null;
			}
			// Ids 3 and 5 use the btnBlue.png texture, id 16 uses entry 5 of the region names, and
			// other ids index by id.
			switch (i) {
			case 3:
				AssetLoader.load("btnBlue.png");
				buttonRegion = new TextureRegion(AssetLoader.getTexture("btnBlue.png"));
				break;
			case 5:
				AssetLoader.load("btnBlue.png");
				buttonRegion = new TextureRegion(AssetLoader.getTexture("btnBlue.png"));
				break;
			case 16:
				buttonRegion = GameAssets.INSTANCE.commonEffects.findRegion(buttonRegionNames[5]);
				break;
			default:
				buttonRegion = GameAssets.INSTANCE.commonEffects.findRegion(buttonRegionNames[i]);
				break;
			}
			buttonDrawable = new TextureRegionDrawable(buttonRegion);
			supplyButton = new ImageButton(
					new ImageButton.ImageButtonStyle(buttonDrawable, null, null, null, null, null));
			supplyButton.setVisible(true);
			switch (i) {
			case 3:
				supplyButton.setOrigin(Align.center);
				break;
			case 5:
				supplyButton.setOrigin(Align.center);
				break;
			default:
				supplyButton.setOrigin(Align.center);
				break;
			}
			// Ids 3 and 5 show a text image, the "string" image and a gold icon. Id 8 hides the
			// button and blocks touches. Id 16 shows text entry 5.
			switch (i) {
			case 3:
				AssetLoader.load("btnFont03_2.png");
				fontImage = new Image(AssetLoader.getTexture("btnFont03_2.png"));
				stringImage = new Image(GameAssets.INSTANCE.uiEffects.findRegion("string"));
				goldImage = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("icon_gold"));
				supplyButton.add(fontImage).padRight(15.0f);
				supplyButton.add(stringImage).center();
				supplyButton.add(goldImage).center().padLeft(5.0f);
				break;
			case 5:
				AssetLoader.load("btnFont02.png");
				fontImage = new Image(AssetLoader.getTexture("btnFont02.png"));
				stringImage = new Image(GameAssets.INSTANCE.uiEffects.findRegion("string"));
				goldImage = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("icon_gold"));
				supplyButton.add(fontImage).padRight(15.0f);
				supplyButton.add(stringImage).center();
				supplyButton.add(goldImage).center().padLeft(5.0f);
				break;
			case 8:
				stringImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion(strArr[i]));
				stringImage.setName("btn_ok");
				supplyButton.setTouchable(Touchable.disabled);
				supplyButton.setVisible(false);
				supplyButton.add(stringImage).center();
				break;
			case 16:
				stringImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion(strArr[5]));
				supplyButton.add(stringImage).center();
				break;
			default:
				stringImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion(strArr[i]));
				supplyButton.add(stringImage).center();
				break;
			}
			// PayClickListener gets the id and callback.
			supplyButton.addListener(new PayClickListener(i, callback));
			imageButton = supplyButton;
		}
		return imageButton;
	}

	/**
	 * Label in the shared label font, centered and wrapped, with the given color and scale. Its
	 * origin is centered at the label's initial preferred size.
	 */
	public static Label createLabel(String str, Color color, float scale) {
		Label.LabelStyle labelStyle = new Label.LabelStyle(GameAssets.INSTANCE.fonts.labelFont, color);
		Label label = new Label(str, labelStyle);
		label.setAlignment(Align.center);
		label.setWrap(true);
		label.setFontScale(scale);
		label.setOrigin(Align.center);
		return label;
	}

	/**
	 * Builds the body for result type: 0 the menu with music, sound, next, restart and exit; 1
	 * the exit confirmation; 2 the win screen; 3 the lose screen. Any other value returns an empty
	 * table.
	 */
	public static Table createResultTable(int type, Dialog dialog, WorldRenderer worldRenderer) {
		Table table = new Table();
		switch (type) {
		case 0: {
			table.row();
			table.add().height(100.0f);
			HorizontalGroup horizontalGroup = new HorizontalGroup();
			horizontalGroup.space(30.0f);
			table.row();
			table.add(horizontalGroup).padRight(30.0f).right();
			VerticalGroup verticalGroup = new VerticalGroup();
			verticalGroup.space(60.0f);
			table.row();
			table.add(verticalGroup).expand();
			// One off mark per toggle. setImageVisible adds the mark over the button when the
			// setting is off and removes it when on, and the toggle listeners get the same button
			// and mark.
			Image offMark = new Image(GameAssets.INSTANCE.menuEffects.offMark);
			ImageButton musicButton = new ImageButton(
					new TextureRegionDrawable(GameAssets.INSTANCE.menuEffects.musicIcon));
			musicButton.setOrigin(Align.center);
			musicButton.addListener(new ToggleMusicListener(musicButton, offMark));
			setImageVisible(musicButton, offMark, GameSettings.instance.musicOn);
			Image offMark2 = new Image(GameAssets.INSTANCE.menuEffects.offMark);
			ImageButton soundButton = new ImageButton(
					new TextureRegionDrawable(GameAssets.INSTANCE.menuEffects.soundIcon));
			soundButton.setOrigin(Align.center);
			soundButton.addListener(new ToggleSoundListener(soundButton, offMark2));
			setImageVisible(soundButton, offMark2, GameSettings.instance.soundOn);
			// Spacers: one as tall as the off mark, then one of 100 pixels.
			table.row();
			table.add().height(offMark.getHeight());
			table.row();
			table.add().height(100.0f);
			horizontalGroup.addActor(musicButton);
			horizontalGroup.addActor(soundButton);
			// Next, restart and exit share the "btn" background, each with a text image padded up
			// 8. The listeners are ResumeListener, RestartSaveListener and ReturnListener, in that
			// order.
			ImageButton nextButton = new ImageButton(
					new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("btn")),
							null, null, null, null, null));
			nextButton.setOrigin(Align.center);
			Image nextImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion("btn_next"));
			nextImage.setOrigin(Align.center);
			nextButton.add(nextImage).padBottom(8.0f).center();
			nextButton.addListener(new ResumeListener(worldRenderer));
			ImageButton restartButton = new ImageButton(
					new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("btn")),
							null, null, null, null, null));
			restartButton.setOrigin(Align.center);
			Image restartImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion("btn_restart"));
			restartImage.setOrigin(Align.center);
			restartButton.add(restartImage).padBottom(8.0f).center();
			restartButton.addListener(new RestartSaveListener(worldRenderer));
			ImageButton exitButton = new ImageButton(
					new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("btn")),
							null, null, null, null, null));
			exitButton.setOrigin(Align.center);
			Image exitImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion("btn_exit"));
			exitImage.setOrigin(Align.center);
			exitButton.add(exitImage).padBottom(8.0f).center();
			exitButton.addListener(new ReturnListener(dialog, worldRenderer));
			verticalGroup.addActor(nextButton);
			verticalGroup.addActor(restartButton);
			verticalGroup.addActor(exitButton);
			break;
		}
		// Exit confirmation: a frame with four sparks, a rotating light, a ribbon and text, then
		// an OK button that overlaps the frame by half its height.
		case 1: {
			table.setOrigin(Align.center);
			Table frame = new Table();
			frame.setOrigin(Align.center);
			frame.center();
			frame.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("frame_end")));
			TextureRegion region = GameAssets.INSTANCE.endEffects.findRegion("frame_end");
			// Scale, alpha, rotation and position for each spark, matched by index.
			float[] scales = { 1.0f, 0.7f, 0.5f, 0.7f };
			float[] alphas = { 0.9f, 0.6f, 0.8f, 0.7f };
			float[] rotations = { 0.0f, 45.0f, 0.0f, -45.0f };
			float[][] positions = { { 20.0f, 350.0f }, { 100.0f, 395.0f }, { 332.0f, 500.0f }, { 430.0f, 380.0f } };
			Image[] sparks = new Image[4];
			for (int i = 0; i < 4; i++) {
				sparks[i] = new Image(GameAssets.INSTANCE.endEffects.findRegion("xx"));
				sparks[i].setOrigin(Align.center);
				sparks[i].setScale(scales[i]);
				sparks[i].setPosition(positions[i][0], positions[i][1]);
				sparks[i].setRotation(rotations[i]);
				sparks[i].addAction(Actions.alpha(alphas[i]));
				table.addActor(sparks[i]);
			}
			Image light = new Image(GameAssets.INSTANCE.endEffects.findRegion("lose_light"));
			light.setOrigin(Align.center);
			light.setScale(0.8f);
			light.setPosition(
					(light.getWidth() / 2.0f) - ((float) (region.getRegionWidth() / 2)) - 100.0f,
					((float) region.getRegionHeight()) - (light.getHeight() * 0.5f));
			// A full turn every 5 seconds, repeated forever.
			light.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360.0f, 5.0f)));
			table.addActor(light);
			Image ribbon = new Image(GameAssets.INSTANCE.endEffects.findRegion("lose01"));
			ribbon.setOrigin(Align.center);
			ribbon.setPosition(((float) (region.getRegionWidth() / 2)) - (ribbon.getWidth() / 2.0f),
					(((float) region.getRegionHeight()) - ribbon.getHeight()) + 20.0f);
			frame.addActor(ribbon);
			frame.add(new Image(GameAssets.INSTANCE.endEffects.findRegion("exit"))).padTop(-15.0f);
			Table textTable = new Table();
			textTable.center();
			textTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang2")));
			textTable.add(new Image(GameAssets.INSTANCE.endEffects.findRegion("exit01")));
			frame.row().expandY();
			frame.add(textTable);
			table.row();
			table.add(frame).colspan(1);
			table.row();
			ImageButton okButton = new ImageButton(
					new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("btn", 1)),
							null, null, null, null, null));
			okButton.setOrigin(Align.center);
			Image okImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion("btn_ok"));
			okButton.setOrigin(Align.center);
			okButton.add(okImage).padBottom(8.0f).center();
			// A negative top pad of half the button height pulls it halfway onto the frame.
			table.add(okButton).padTop(-okButton.getHeight() / 2.0f);
			// The OK button gets no listener here; its name is the only handle set on it.
			okButton.setName("btn_exit_ok");
			break;
		}
		// Win screen: a frame with sparks, a light, the level score in worldRenderer.numWinScore,
		// three empty stars in an arc, and three buttons that start transparent and untouchable.
		// playWinAnimations fills the stars and shows the buttons, right away when the world is
		// idle and otherwise through a polling action.
		case 2: {
			table.setOrigin(Align.center);
			Table frame = new Table();
			frame.setOrigin(Align.center);
			frame.center();
			frame.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("frame_end")));
			TextureRegion region = GameAssets.INSTANCE.endEffects.findRegion("frame_end");
			float[] scales = { 1.0f, 1.0f, 0.7f, 0.9f };
			float[] alphas = { 0.9f, 0.6f, 0.8f, 0.7f };
			float[] rotations = { 0.0f, 45.0f, 0.0f, 45.0f };
			float[][] positions = { { 20.0f, 490.0f }, { 175.0f, 465.0f }, { 362.0f, 550.0f }, { 460.0f, 460.0f } };
			Image[] sparks = new Image[4];
			for (int i = 0; i < 4; i++) {
				sparks[i] = new Image(GameAssets.INSTANCE.endEffects.findRegion("xx"));
				sparks[i].setOrigin(Align.center);
				sparks[i].setScale(scales[i]);
				sparks[i].setPosition(positions[i][0], positions[i][1]);
				sparks[i].setRotation(rotations[i]);
				sparks[i].addAction(Actions.alpha(alphas[i]));
				table.addActor(sparks[i]);
			}
			Image light = new Image(GameAssets.INSTANCE.endEffects.findRegion("ui_light"));
			light.setOrigin(Align.center);
			light.setPosition(
					(light.getWidth() / 2.0f) - ((float) (region.getRegionWidth() / 2)) - 60.0f,
					((float) region.getRegionHeight()) - (light.getHeight() / 2.0f));
			light.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360.0f, 5.0f)));
			table.addActor(light);
			Image ribbon = new Image(GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame1", 2));
			ribbon.setOrigin(Align.center);
			ribbon.setPosition(((float) (region.getRegionWidth() / 2)) - (ribbon.getWidth() / 2.0f),
					(((float) region.getRegionHeight()) - ribbon.getHeight()) + 20.0f);
			frame.addActor(ribbon);
			frame.add(new Image(GameAssets.INSTANCE.endEffects.findRegion("win"))).padTop(-15.0f);
			frame.row();
			frame.add().height(45.0f);
			// Stored on worldRenderer so that it can reach the score table and label after this
			// method returns.
			worldRenderer.tWinScore = new Table();
			worldRenderer.tWinScore.center();
			Image scoreImage = new Image(GameAssets.INSTANCE.endEffects.findRegion("score"));
			scoreImage.setScaling(Scaling.none);
			worldRenderer.tWinScore.add(scoreImage);
			Table scoreTable = new Table();
			scoreTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang2")));
			scoreTable.center();
			scoreTable.row();
			worldRenderer.numWinScore = GameAssets.INSTANCE.numberEffects.createScoreLabel();
			worldRenderer.numWinScore.setValue(PlayData.getCurPlayLevelData().getScore());
			worldRenderer.numWinScore.setHeight(50.0f);
			scoreTable.add(worldRenderer.numWinScore).colspan(2);
			worldRenderer.tWinScore.row();
			worldRenderer.tWinScore.add(scoreTable);
			frame.row();
			frame.add(worldRenderer.tWinScore).expandY();
			frame.row();
			Image winText = new Image(GameAssets.INSTANCE.endEffects.findRegion("win_w"));
			winText.setScaling(Scaling.none);
			frame.add(winText).height(90.0f);
			table.row();
			table.add(frame).colspan(1);
			// The star holders sit above the frame. The outer two are 20 above its top and tilted
			// 30 and -30 degrees; the middle one is 72 above and upright.
			Image star1 = new Image(GameAssets.INSTANCE.endEffects.starEmpty);
			Group holder1 = new Group();
			Group slot1 = new Group();
			holder1.setSize(star1.getWidth(), star1.getHeight());
			holder1.setOrigin(Align.center);
			holder1.setPosition(16.0f + (star1.getWidth() / 2.0f), ((float) region.getRegionHeight())
					+ (star1.getHeight() / 2.0f) + 20.0f);
			table.addActor(holder1);
			slot1.setSize(star1.getWidth(), star1.getHeight());
			slot1.setOrigin(Align.center);
			slot1.setRotation(30.0f);
			slot1.addActor(star1);
			holder1.addActor(slot1);
			Image star2 = new Image(GameAssets.INSTANCE.endEffects.starEmpty);
			Group holder2 = new GameGroup();
			Group slot2 = new Group();
			holder2.setSize(star2.getWidth(), star2.getHeight());
			holder2.setOrigin(Align.center);
			holder2.setPosition(
					16.0f + star2.getWidth() + (star2.getWidth() / 2.0f) + 10.0f,
					((float) region.getRegionHeight()) + (star2.getHeight() / 2.0f) + 72.0f);
			table.addActor(holder2);
			slot2.setSize(star2.getWidth(), star2.getHeight());
			slot2.setOrigin(Align.center);
			slot2.addActor(star2);
			holder2.addActor(slot2);
			Image star3 = new Image(GameAssets.INSTANCE.endEffects.starEmpty);
			Group holder3 = new GameGroup();
			Group slot3 = new Group();
			holder3.setSize(star3.getWidth(), star3.getHeight());
			holder3.setOrigin(Align.center);
			holder3.setPosition(
					6.0f + (star3.getWidth() * 2.0f) + 20.0f + (star3.getWidth() / 2.0f),
					((float) region.getRegionHeight()) + (star3.getHeight() / 2.0f) + 20.0f);
			table.addActor(holder3);
			slot3.setSize(star3.getWidth(), star3.getHeight());
			slot3.setOrigin(Align.center);
			slot3.setRotation(-30.0f);
			slot3.addActor(star3);
			holder3.addActor(slot3);
			Table buttonTable = new Table();
			buttonTable.setOrigin(Align.center);
			table.row();
			table.add(buttonTable).padTop(10.0f);
			TextureRegion btnRegion = GameAssets.INSTANCE.endEffects.findRegion("btn", 2);
			ImageButton selectButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("btn", 2)));
			selectButton.setOrigin(Align.center);
			// Start invisible and untouchable. playWinAnimations fades them in and then enables
			// touch.
			selectButton.setTouchable(Touchable.disabled);
			selectButton.setColor(1.0f, 1.0f, 1.0f, 0.0f);
			Image selectImage = new Image(GameAssets.INSTANCE.endEffects.findRegion("btn_select"));
			selectImage.setOrigin(Align.center);
			selectImage.setPosition(((float) (btnRegion.getRegionWidth() / 2)) - (selectImage.getWidth() / 2.0f),
					((float) (btnRegion.getRegionHeight() / 2)) - (selectImage.getHeight() / 2.0f));
			selectButton.addActor(selectImage);
			selectButton.addListener(new ReturnAdListener(worldRenderer));
			buttonTable.add(selectButton).pad(6.0f);
			ImageButton restartButton = new ImageButton(
					new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("btn", 1)));
			restartButton.setOrigin(Align.center);
			restartButton.setTouchable(Touchable.disabled);
			restartButton.setColor(1.0f, 1.0f, 1.0f, 0.0f);
			Image restartImage = new Image(GameAssets.INSTANCE.endEffects.findRegion("btn_restart"));
			restartImage.setPosition(((float) (btnRegion.getRegionWidth() / 2)) - (restartImage.getWidth() / 2.0f),
					((float) (btnRegion.getRegionHeight() / 2)) - (restartImage.getHeight() / 2.0f));
			restartButton.addActor(restartImage);
			restartButton.addListener(new RestartListener(worldRenderer));
			buttonTable.add(restartButton).pad(6.0f);
			ImageButton continueButton = new ImageButton(
					new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("btn", 2)));
			continueButton.setOrigin(Align.center);
			continueButton.setTouchable(Touchable.disabled);
			continueButton.setColor(1.0f, 1.0f, 1.0f, 0.0f);
			Image continueImage = new Image(GameAssets.INSTANCE.endEffects.findRegion("btn_continue"));
			continueImage.setPosition(((float) (btnRegion.getRegionWidth() / 2)) - (continueImage.getWidth() / 2.0f),
					((float) (btnRegion.getRegionHeight() / 2)) - (continueImage.getHeight() / 2.0f));
			continueButton.addActor(continueImage);
			continueButton.addListener(new ContinueAdListener(worldRenderer));
			buttonTable.add(continueButton).pad(6.0f);
			Group[] starHolders = { holder1, holder2, holder3 };
			Group[] starSlots = { slot1, slot2, slot3 };
			// A one-element array, so FlagClickListener and CheckCompleteRunnable share one
			// mutable flag.
			boolean[] clicked = { false };
			dialog.addListener(new FlagClickListener(clicked));
			WorldRenderer.getInstance();
			// While the world is still busy, a forever-repeating run action polls through
			// CheckCompleteRunnable, which holds everything playWinAnimations needs.
			// playWinAnimations ends with table.clearActions(), which removes that repeat.
			if (!WorldRenderer.worldController.world.isIdle()) {
				table.addAction(Actions.repeat(RepeatAction.FOREVER,
						Actions.run(new CheckCompleteRunnable(clicked, starHolders, starSlots, selectButton, restartButton,
								continueButton, table))));
				break;
			}
			playWinAnimations(starHolders, starSlots, selectButton, restartButton, continueButton, table);
			break;
		}
		// Lose screen: a frame with sparks, a light, empty stars, the loaded lose animation when
		// present, and select, restart and upgrade buttons. The buttons are touchable at once and
		// fade in at 0.4, 0.6 and 0.8 seconds.
		case 3: {
			table.setOrigin(Align.center);
			Table frame = new Table();
			frame.setOrigin(Align.center);
			frame.center();
			frame.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("frame_end")));
			TextureRegion region = GameAssets.INSTANCE.endEffects.findRegion("frame_end");
			float[] scales = { 1.0f, 1.0f, 0.7f, 0.9f };
			float[] alphas = { 0.9f, 0.6f, 0.8f, 0.7f };
			float[] rotations = { 0.0f, 45.0f, 0.0f, 45.0f };
			float[][] positions = { { 20.0f, 490.0f }, { 175.0f, 465.0f }, { 362.0f, 550.0f }, { 460.0f, 460.0f } };
			Image[] sparks = new Image[4];
			for (int i = 0; i < 4; i++) {
				sparks[i] = new Image(GameAssets.INSTANCE.endEffects.findRegion("xx"));
				sparks[i].setOrigin(Align.center);
				sparks[i].setScale(scales[i]);
				sparks[i].setPosition(positions[i][0], positions[i][1]);
				sparks[i].setRotation(rotations[i]);
				sparks[i].addAction(Actions.alpha(alphas[i]));
				table.addActor(sparks[i]);
			}
			Image light = new Image(GameAssets.INSTANCE.endEffects.findRegion("lose_light"));
			light.setOrigin(Align.center);
			light.setPosition((light.getWidth() / 2.0f) - ((float) (region.getRegionWidth() / 2)) - 65.0f,
					((float) region.getRegionHeight()) - (light.getHeight() / 2.0f));
			light.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360.0f, 5.0f)));
			table.addActor(light);
			Group starGroup = new Group();
			starGroup.setOrigin(Align.center);
			Group slot1 = new Group();
			Image star1 = new Image(GameAssets.INSTANCE.endEffects.starEmpty);
			slot1.setSize(star1.getWidth(), star1.getHeight());
			slot1.setOrigin(Align.center);
			slot1.setRotation(30.0f);
			slot1.addActor(star1);
			slot1.setPosition(16.0f + (star1.getWidth() / 2.0f),
					((float) region.getRegionHeight()) + (star1.getHeight() / 2.0f) + 20.0f);
			starGroup.addActor(slot1);
			Group slot2 = new Group();
			Image star2 = new Image(GameAssets.INSTANCE.endEffects.starEmpty);
			slot2.setSize(star1.getWidth(), star2.getHeight());
			slot2.setOrigin(Align.center);
			slot2.addActor(star2);
			slot2.setPosition(16.0f + star1.getWidth() + (star2.getWidth() / 2.0f) + 10.0f,
					(star2.getHeight() / 2.0f) + region.getRegionHeight() + 72.0f);
			starGroup.addActor(slot2);
			Group slot3 = new Group();
			Image star3 = new Image(GameAssets.INSTANCE.endEffects.starEmpty);
			slot3.setSize(star1.getWidth(), star3.getHeight() + 20.0f);
			slot3.setOrigin(Align.center);
			slot3.setRotation(-30.0f);
			slot3.addActor(star3);
			slot3.setPosition((star1.getWidth() * 2.0f) + 16.0f + 20.0f + (star3.getWidth() / 2.0f),
					(star3.getHeight() / 2.0f) + region.getRegionHeight() + 20.0f);
			starGroup.addActor(slot3);
			Image ribbon = new Image(GameAssets.INSTANCE.endEffects.findRegion("lose01"));
			ribbon.setOrigin(Align.center);
			ribbon.setPosition(((float) (region.getRegionWidth() / 2)) - (ribbon.getWidth() / 2.0f), (((float) region
					.getRegionHeight()) - ribbon.getHeight()) + 20.0f);
			frame.addActor(ribbon);
			frame.add(new Image(GameAssets.INSTANCE.endEffects.findRegion("lose"))).padTop(-15.0f);
			// loadLoseAnimation loads this group; while it is still null, the lose screen has no
			// animation row.
			if (loseAnimGroup != null) {
				frame.row();
				frame.add(loseAnimGroup).height(158.0f);
			}
			Table textTable = new Table();
			textTable.center();
			textTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang2")));
			textTable.add(new Image(GameAssets.INSTANCE.endEffects.findRegion("lose02")));
			frame.row().expandY();
			frame.add(textTable);
			table.row();
			table.add(frame).colspan(1);
			table.addActor(starGroup);
			Table buttonTable = new Table();
			buttonTable.setOrigin(Align.center);
			table.row();
			table.add(buttonTable).padTop(10.0f);
			TextureRegion btnRegion = GameAssets.INSTANCE.endEffects.findRegion("btn", 2);
			ImageButton selectButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("btn", 2)));
			selectButton.setOrigin(Align.center);
			selectButton.setTouchable(Touchable.enabled);
			Image selectImage = new Image(GameAssets.INSTANCE.endEffects.findRegion("btn_select"));
			selectImage.setOrigin(Align.center);
			selectImage.setPosition(((float) (btnRegion.getRegionWidth() / 2)) - (selectImage.getWidth() / 2.0f),
					((float) (btnRegion.getRegionHeight() / 2)) - (selectImage.getHeight() / 2.0f));
			selectButton.addActor(selectImage);
			// Alpha 0, a wait, then a 0.2-second fade, so the three buttons appear one after
			// another.
			selectButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.4f), Actions.fadeIn(0.2f)));
			selectButton.addListener(new ReturnButtonListener(worldRenderer));
			buttonTable.add(selectButton).pad(6.0f);
			ImageButton restartButton = new ImageButton(
					new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("btn", 1)));
			restartButton.setOrigin(Align.center);
			restartButton.setTouchable(Touchable.enabled);
			Image restartImage = new Image(GameAssets.INSTANCE.endEffects.findRegion("btn_restart"));
			restartImage.setPosition(((float) (btnRegion.getRegionWidth() / 2)) - (restartImage.getWidth() / 2.0f),
					((float) (btnRegion.getRegionHeight() / 2)) - (restartImage.getHeight() / 2.0f));
			restartButton.addActor(restartImage);
			restartButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.6f), Actions.fadeIn(0.2f)));
			restartButton.addListener(new RestartButtonListener(worldRenderer));
			buttonTable.add(restartButton).pad(6.0f);
			ImageButton upgradeButton = new ImageButton(
					new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("btn", 2)));
			upgradeButton.setOrigin(Align.center);
			upgradeButton.setTouchable(Touchable.enabled);
			Image upgradeImage = new Image(GameAssets.INSTANCE.endEffects.findRegion("btn_upgrade"));
			upgradeImage.setPosition(((float) (btnRegion.getRegionWidth() / 2)) - (upgradeImage.getWidth() / 2.0f),
					((float) (btnRegion.getRegionHeight() / 2)) - (upgradeImage.getHeight() / 2.0f));
			upgradeButton.addActor(upgradeImage);
			upgradeButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.8f), Actions.fadeIn(0.2f)));
			upgradeButton.addListener(new UpgradeListener(worldRenderer));
			buttonTable.add(upgradeButton).pad(6.0f);
			break;
		}
		default:
			break;
		}
		return table;
	}

	/**
	 * Pass-through to payInterface for the message text of pay point i.
	 */
	public static String getPayMessage(int i) {
		return BubbleGameMain.payInterface.getPayPriceMessage(i);
	}

	/**
	 * Unpauses the game world when a world controller exists.
	 */
	public static void resetWorldFlag() {
		WorldRenderer.getInstance();
		if (WorldRenderer.worldController != null) {
			WorldRenderer.getInstance();
			GameWorldController.paused = false;
		}
	}

	/**
	 * Sets the three spark images of row (indices 3*row to 3*row + 2). Each bought tier shows
	 * "xx02" and the rest show "xx01"; level 0 lights none and 3 or more lights all. Needs
	 * sparkImages, which createStrengthDialog builds.
	 */
	public static void updateSparkImages(int level, int row) {
		if (row <= 5) {
			// Example: level 2 on row 1 lights indices 3 and 4 and leaves 5 dim.
			if (level == 0) {
				sparkImages.get(row * 3)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx01")));
				sparkImages.get((row * 3) + 1)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx01")));
				sparkImages.get((row * 3) + 2)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx01")));
			} else if (level == 1) {
				sparkImages.get(row * 3)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx02")));
				sparkImages.get((row * 3) + 1)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx01")));
				sparkImages.get((row * 3) + 2)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx01")));
			} else if (level == 2) {
				sparkImages.get(row * 3)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx02")));
				sparkImages.get((row * 3) + 1)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx02")));
				sparkImages.get((row * 3) + 2)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx01")));
			} else {
				sparkImages.get(row * 3)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx02")));
				sparkImages.get((row * 3) + 1)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx02")));
				sparkImages.get((row * 3) + 2)
						.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("xx02")));
			}
		}
	}

	/**
	 * Updates row i's button for level out of maxLevel. At or past the max it takes the given maxed
	 * style and loses its price counter and icon; below the max it shows the next tier's cost.
	 */
	public static void refreshUpgradeButton(int i, int level, int maxLevel, ImageButton.ImageButtonStyle imageButtonStyle) {
		// At max, the row gets the maxed style and loses its counter and icon, which are detached
		// so they stay out of the button layout.
		if (level >= maxLevel) {
			upgradeButtons[i].clearChildren();
			upgradeButtons[i].setStyle(imageButtonStyle);
			if (upgradeCounters[i] != null) {
				upgradeCounters[i].remove();
				upgradeCounters[i].clear();
			}
			if (upgradeIcons[i] != null) {
				upgradeIcons[i].remove();
				upgradeIcons[i].clear();
			}
		} else if (!isSoldOut(i)) {
			// Example: row 0 at level 1 shows 880, the second tier's cost.
			upgradeCounters[i].setValue(upgradeCosts[i][level]);
		} else {
			upgradeButtons[i].clearChildren();
			upgradeCounters[i].clear();
			upgradeIcons[i].clear();
			Image image = new Image(GameAssets.INSTANCE.commonEffects.findRegion("btn_buy"));
			image.setColor(new Color(0.95686275f, 0.38431373f, 0.5529412f, 1.0f));
			upgradeButtons[i].add(image).center();
		}
		// Re-lays out the button to fit its changed children.
		upgradeButtons[i].invalidate();
	}

	/**
	 * Sets messageType for gift id i and adds either the description label or the price image
	 * below the gift content. Both labels are cached across builds and get the pay message text;
	 * ids 3, 5 and 16 blank the description and id 8 blanks both. Id 8 places its element
	 * absolutely at y 20 instead of in a cell.
	 */
	private static void updateDescLabels(int i, TextureRegion textureRegion) {
		messageType = getPayMessageType(i);
		if (descLabel == null) {
			descLabel = createLabel(getPayMessage(i), null, 1.0f);
		} else {
			descLabel.setText(getPayMessage(i));
		}
		switch (i) {
		case 3:
			descLabel.setText("");
			break;
		case 5:
			descLabel.setText("");
			break;
		case 16:
			descLabel.setText("");
			break;
		}
		if (bottomLabel == null) {
			bottomLabel = createLabel(getPayMessage(i), null, 1.0f);
		} else {
			bottomLabel.setText(getPayMessage(i));
		}
		descLabel.setOrigin(Align.center);
		bottomLabel.setOrigin(Align.center);
		// Id 8 also hides any price image cached from an earlier build.
		if (i == 8) {
			descLabel.setText("");
			bottomLabel.setText("");
			if (priceImage != null) {
				priceImage.setVisible(false);
			}
		}
		// Type 0 puts the description label in a cell, padded 10 for id 7 and 30 otherwise, then
		// adds an empty cell and a row break.
		if (messageType == 0) {
			if (i != 8) {
				if (i == 7) {
					contentTable.add(descLabel).bottom().padTop(10.0f);
				} else {
					contentTable.add(descLabel).bottom().padTop(30.0f);
				}
				contentTable.add();
				contentTable.row();
				return;
			}
			// Centered on the frame: region x plus half its width, minus half the label width.
			descLabel.setPosition(
					((float) textureRegion.getRegionX()) + ((float) (textureRegion.getRegionWidth() / 2))
							- (descLabel.getWidth() / 2.0f),
					20.0f);
			contentTable.addActor(descLabel);
		} else {
			// The price image is made once and cached. Id 16 loads textures/200big.png and any
			// other id uses the "kf" region, so whichever id comes first decides the image for
			// later builds.
			if (priceImage == null) {
				if (i != 16) {
					priceImage = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("kf"));
				} else {
					priceImage = new Image(new Texture(Gdx.files.internal("textures/200big.png")));
				}
			}
			// For a type other than 0: a row as tall as the price image, then the image with
			// id-specific padding.
			if (i != 8) {
				if (priceImage != null) {
					priceImage.setVisible(true);
					contentTable.row().height(priceImage.getHeight());
				}
				contentTable.add();
				contentTable.row();
				if (i == 7) {
					contentTable.add(priceImage).bottom().padTop(10.0f);
				} else if (i == 16) {
					contentTable.add(priceImage).bottom().padTop(30.0f).padBottom(50.0f);
				} else {
					contentTable.add(priceImage).bottom().padTop(30.0f).padBottom(30.0f);
				}
				contentTable.row();
				return;
			}
			descLabel.setPosition(
					((float) textureRegion.getRegionX()) + ((float) (textureRegion.getRegionWidth() / 2))
							- (priceImage.getWidth() / 2.0f),
					20.0f);
			contentTable.addActor(priceImage);
		}
	}

	/**
	 * Adds the light, burst and optional top icon for gift id i as free actors on the table. Icons
	 * come from giftIcons and are centered, with their bottom at the frame top plus an offset set
	 * per id. Ids 3, 6, 7, 8 and 11 to 14 get no icon.
	 */
	private static void addGiftImages(int i, TextureRegion textureRegion, Table table) {
		Image image = null;
		Image image2;
		Image image3;
		switch (i) {
		case 0:
			image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftIcons[i]));
			image.setOrigin(Align.center);
			image.setPosition(
					((float) (textureRegion.getRegionWidth() / 2)) - (image.getWidth() / 2.0f),
					((float) textureRegion.getRegionHeight()) - 0.0f);
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 1:
			image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftIcons[i]));
			image.setOrigin(Align.center);
			// "- -10" lifts the icon 10 above the frame top. With a 600-tall frame, id 1's icon
			// bottom is at 610, id 2's at 620, and id 4's at 577 and shifted 5 right.
			image.setPosition(
					((float) (textureRegion.getRegionWidth() / 2)) - (image.getWidth() / 2.0f),
					((float) textureRegion.getRegionHeight()) - -10.0f);
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 2:
			image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftIcons[i]));
			image.setOrigin(Align.center);
			image.setPosition(
					((float) (textureRegion.getRegionWidth() / 2)) - (image.getWidth() / 2.0f),
					((float) textureRegion.getRegionHeight()) - -20.0f);
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 3:
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 4:
			image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftIcons[i]));
			image.setOrigin(Align.center);
			image.setPosition(
					(((float) (textureRegion.getRegionWidth() / 2)) - (image.getWidth() / 2.0f)) + 5.0f,
					((float) textureRegion.getRegionHeight()) - 23.0f);
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 5:
			image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftIcons[i]));
			image.setOrigin(Align.center);
			image.setPosition(
					((float) (textureRegion.getRegionWidth() / 2)) - (image.getWidth() / 2.0f),
					((float) textureRegion.getRegionHeight()) - 0.0f);
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 6:
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 7:
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 8:
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 9:
			image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftIcons[i]));
			image.setOrigin(Align.center);
			image.setPosition(
					((float) (textureRegion.getRegionWidth() / 2)) - (image.getWidth() / 2.0f),
					(float) textureRegion.getRegionHeight());
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 10:
			image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftIcons[i]));
			image.setOrigin(Align.center);
			image.setPosition(
					((float) (textureRegion.getRegionWidth() / 2)) - (image.getWidth() / 2.0f),
					((float) textureRegion.getRegionHeight()) - 0.0f);
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		case 11:
		case 12:
		case 13:
		case 14:
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		default:
			// Ids above 10 reuse the last icon, so ids 15 and 16 show giftIcons[10].
			int i2 = i <= 10 ? i : 10;
			image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(giftIcons[i2]));
			image.setOrigin(Align.center);
			image.setPosition(
					((float) (textureRegion.getRegionWidth() / 2)) - (image.getWidth() / 2.0f),
					(float) textureRegion.getRegionHeight());
			image2 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image3 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("caihua"));
			break;
		}
		// Light and burst are centered on the frame's top edge, and the light spins a full turn
		// every 5 seconds.
		image2.setOrigin(Align.center);
		image3.setOrigin(Align.center);
		image2.setPosition((((float) textureRegion.getRegionWidth()) - image2.getWidth()) / 2.0f,
				((float) textureRegion.getRegionHeight()) - (image2.getHeight() / 2.0f));
		image3.setPosition((((float) textureRegion.getRegionWidth()) - image3.getWidth()) / 2.0f,
				((float) textureRegion.getRegionHeight()) - (image3.getHeight() / 2.0f));
		// Added as light, burst, then icon, so the icon draws on top.
		table.addActor(image2);
		table.addActor(image3);
		image2.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360.0f, 5.0f)));
		if (image != null) {
			table.addActor(image);
		}
	}

	/**
	 * Fills star slot i when the level score reaches star threshold i. The full star stays hidden
	 * for i times 0.4 plus 0.2 seconds (0.2, 0.6 and 1.0 for the three), then plays star1.mp3,
	 * runs StarEffectRunnable on the holder and pops in.
	 */
	public static void addStarReward(Group holder, Group slot, int i) {
		new Image(GameAssets.INSTANCE.endEffects.starEmpty);
		if (PlayData.getCurPlayLevelData().getScore() >= PlayData.getCurPlayLevelPoint().getStarScore(i)) {
			Image image2 = new Image(GameAssets.INSTANCE.endEffects.starFull);
			image2.setOrigin(Align.center);
			image2.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay((((float) i) * 0.4f) + 0.2f),
					EffectActions.playSoundAction("star1.mp3"),
					Actions.run(new StarEffectRunnable(holder, image2)), EffectActions.popIn()));
			slot.addActor(image2);
		}
	}

	/**
	 * Adds one actor per child node in order, so later nodes draw above earlier ones.
	 */
	public static void addActorsFromJson(Group group, JsonValue jsonValue, TextureAtlas textureAtlas) {
		Iterator<JsonValue> iterator = jsonValue.iterator();
		while (iterator.hasNext()) {
			group.addActor(createActorFromJson(iterator.next(), textureAtlas));
		}
	}

	/**
	 * Floating label on a group that moves by dx, dy over duration and is then removed. A null
	 * group does nothing.
	 */
	public static void showFloatingText(Group group, String str, float x, float y, float dx, float dy,
										float duration) {
		if (group != null) {
			Label label = createLabelWithBackground(str, Color.WHITE, 1.0f);
			// The position uses the centered origin set in createLabelWithBackground, centering
			// the label on (x, y). The extra 10 of height is added afterwards, so the label grows
			// upward from that spot.
			label.setPosition(x - label.getOriginX(), y - label.getOriginY());
			label.setOrigin(Align.center);
			label.setHeight(label.getHeight() + 10.0f);
			label.addAction(Actions.sequence(Actions.moveBy(dx, dy, duration), Actions.removeActor()));
			group.addActor(label);
		}
	}

	/**
	 * Shows a message centered on (x, y) in a 500 by 60 group. The label is width wide and height
	 * plus 20 tall, centered in the group, and the group is removed after fadeMovePulse(250, 2).
	 */
	public static void showMessage(Stage stage, float width, float height, float x, float y, String str) {
		Group group = new Group();
		group.setSize(500.0f, 60.0f);
		group.setOrigin(Align.center);
		group.setPosition(x - group.getOriginX(), y - group.getOriginY());
		Label label = createLabel(str, Color.WHITE, 1.2f);
		// Setting the background on the style affects only this label, since createLabel builds a
		// new style for each label.
		label.getStyle().background = GameAssets.INSTANCE.commonEffects.getLabelBackground();
		label.setSize(width, 20.0f + height);
		label.setOrigin(Align.center);
		label.setPosition(group.getOriginX() - label.getOriginX(), group.getOriginY() - label.getOriginY());
		group.addActor(label);
		group.addAction(Actions.sequence(EffectActions.fadeMovePulse(250.0f, 2.0f), EffectActions.removeActorAction(group)));
		stage.addActor(group);
	}

	/**
	 * Buys the next tier of upgrade row i (0 color, 1 thunder, 2 bomb, 3 gold, 4 rainbow). With
	 * enough gold, or when free is true, it adds that tier's increment, charges the cost unless
	 * free, raises the level, shows a message, refreshes the row button and counts task progress.
	 * Short of gold, it only shows "Lack of gold coins"; at max level nothing changes. Spark
	 * images are then set for the resulting level.
	 */
	public static void buyUpgrade(Stage stage, int i, boolean free) {
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(
				new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("056")), null, null, null, null,
				null);
		// UiState records the row being bought.
		UiState.instance.setMode(i);
		int level;
		switch (i) {
		case 0:
			// Trace: level 0 with 1000 gold adds colorRates[0] (40) to the color rate, pays 480
			// leaving 520, and moves to level 1; the button then shows 880.
			if (PlayData.getUpColorNum() < colorRates.length) {
				if (PlayData.getTotalGold() < upgradeCosts[i][PlayData.getUpColorNum()] && !free) {
					if (!free) {
						level = PlayData.getUpColorNum();
						showTimedText(stage, "Lack of gold coins", 270.0f, 100.0f, 2.0f, Color.WHITE, 1.0f);
						break;
					}
					level = 0;
					break;
				}
				// The increment and cost are read before the level is raised, so they belong to
				// the tier being bought. Raising first would charge the next tier's price and
				// index past the table at the last tier.
				PlayData.setBallColorRate(PlayData.getBallColorRate() + colorRates[PlayData.getUpColorNum()]);
				if (!free) {
					PlayData.addTotalGold(-upgradeCosts[i][PlayData.getUpColorNum()]);
				}
				PlayData.setUpColorNum(PlayData.getUpColorNum() + 1);
				String str = "Rainbow Ball spawn rate enhanced to LV " + PlayData.getUpColorNum();
				level = PlayData.getUpColorNum();
				int length = colorRates.length;
				showMessage(UiState.instance.getStage(), 250.0f, 50.0f, 270.0f, 580.0f, str);
				refreshUpgradeButton(i, level, length, style);
				TaskManager.getInstance().updateProgress("strength", 1);
				break;
			}
			// Already at max: level equals the tier count, so all three sparks stay lit.
			level = colorRates.length;
			break;
		case 1:
			if (PlayData.getUpThunderNum() < thunderRates.length) {
				if (PlayData.getTotalGold() < upgradeCosts[i][PlayData.getUpThunderNum()] && !free) {
					if (!free) {
						level = PlayData.getUpThunderNum();
						showTimedText(stage, "Lack of gold coins", 270.0f, 100.0f, 2.0f, Color.WHITE, 1.0f);
						break;
					}
					level = 0;
					break;
				}
				PlayData.setBallThunderRate(PlayData.getBallThunderRate() + thunderRates[PlayData.getUpThunderNum()]);
				if (!free) {
					PlayData.addTotalGold(-upgradeCosts[i][PlayData.getUpThunderNum()]);
				}
				PlayData.setUpThunderNum(PlayData.getUpThunderNum() + 1);
				String str = "Thunderball spawn rate enhanced to LV " + PlayData.getUpThunderNum();
				level = PlayData.getUpThunderNum();
				int length = thunderRates.length;
				showMessage(UiState.instance.getStage(), 250.0f, 50.0f, 270.0f, 580.0f, str);
				refreshUpgradeButton(i, level, length, style);
				TaskManager.getInstance().updateProgress("strength", 1);
				break;
			}
			level = thunderRates.length;
			break;
		case 2:
			if (PlayData.getUpBombNum() < bombCircles.length) {
				if (PlayData.getTotalGold() < upgradeCosts[i][PlayData.getUpBombNum()] && !free) {
					if (!free) {
						level = PlayData.getUpBombNum();
						showTimedText(stage, "Lack of gold coins", 270.0f, 100.0f, 2.0f, Color.WHITE, 1.0f);
						break;
					}
					level = 0;
					break;
				}
				PlayData.addBallBombCircle(bombCircles[PlayData.getUpBombNum()]);
				if (!free) {
					PlayData.addTotalGold(-upgradeCosts[i][PlayData.getUpBombNum()]);
				}
				PlayData.setUpBombNum(PlayData.getUpBombNum() + 1);
				level = PlayData.getUpBombNum();
				int length = bombCircles.length;
				String str = "Bomb Ball blast range enhanced to LV " + PlayData.getUpBombNum();
				showMessage(UiState.instance.getStage(), 250.0f, 50.0f, 270.0f, 580.0f, str);
				refreshUpgradeButton(i, level, length, style);
				TaskManager.getInstance().updateProgress("strength", 1);
				break;
			}
			level = bombCircles.length;
			break;
		case 3:
			if (PlayData.getUpGoldNum() < goldValues.length) {
				if (PlayData.getTotalGold() < upgradeCosts[i][PlayData.getUpGoldNum()] && !free) {
					if (!free) {
						level = PlayData.getUpGoldNum();
						showTimedText(stage, "Lack of gold coins", 270.0f, 100.0f, 2.0f, Color.WHITE, 1.0f);
						break;
					}
					level = 0;
					break;
				}
				PlayData.setBallGoldValue(PlayData.getBallGoldValue() + goldValues[PlayData.getUpGoldNum()]);
				if (!free) {
					PlayData.addTotalGold(-upgradeCosts[i][PlayData.getUpGoldNum()]);
				}
				PlayData.setUpGoldNum(PlayData.getUpGoldNum() + 1);
				level = PlayData.getUpGoldNum();
				int length = goldValues.length;
				String str = "Gold Ball value enhanced to LV " + PlayData.getUpGoldNum();
				showMessage(UiState.instance.getStage(), 250.0f, 50.0f, 270.0f, 580.0f, str);
				refreshUpgradeButton(i, level, length, style);
				TaskManager.getInstance().updateProgress("strength", 1);
				break;
			}
			level = goldValues.length;
			break;
		case 4:
			if (PlayData.getUpRainbowNum() < rainbowSeconds.length) {
				if (PlayData.getTotalGold() < upgradeCosts[i][PlayData.getUpRainbowNum()] && !free) {
					if (!free) {
						level = PlayData.getUpRainbowNum();
						showTimedText(stage, "Lack of gold coins", 270.0f, 100.0f, 2.0f, Color.WHITE, 1.0f);
						break;
					}
					level = 0;
					break;
				}
				PlayData.addBallRainbowUpSecond(rainbowSeconds[PlayData.getUpRainbowNum()]);
				if (!free) {
					PlayData.addTotalGold(-upgradeCosts[i][PlayData.getUpRainbowNum()]);
				}
				PlayData.setUpRainbowNum(PlayData.getUpRainbowNum() + 1);
				level = PlayData.getUpRainbowNum();
				int length = rainbowSeconds.length;
				String str = "Rainbow Ball push power enhanced to LV " + PlayData.getUpRainbowNum();
				showMessage(UiState.instance.getStage(), 250.0f, 50.0f, 270.0f, 580.0f, str);
				refreshUpgradeButton(i, level, length, style);
				TaskManager.getInstance().updateProgress("strength", 1);
				break;
			}
			level = rainbowSeconds.length;
			break;
		default:
			level = 0;
			break;
		}
		// Needs the sparkImages that createStrengthDialog builds.
		updateSparkImages(level, i);
	}

	/**
	 * Builds the visual for upgrade row i and appends it to table: a frame, the ball icon with an
	 * animation or extra ball for rows 1 to 3, a cover, particles for rows 1 and 2, the name and
	 * bonus images, three spark markers and the buy button. Free actors are added in drawing
	 * order, so the cover sits over the ball and the particles over the cover.
	 */
	private static void addUpgradeRow(Stage stage, Table table, int i) {
		Table row = new Table();
		row.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("str_frame1", -1)));
		Image extraBall = null;
		// An empty 110-wide first cell reserves the room that the free icon actors occupy at x 12
		// to 72.
		row.add().width(110.0f + 2.0f * 0.0f);
		Image frame = new Image(GameAssets.INSTANCE.strengthEffects.findRegion("str_frame1", 1));
		frame.setOrigin(Align.center);
		frame.setPosition(12.0f + 0.0f,
				GameAssets.INSTANCE.strengthEffects.findRegion("str_frame1", -1).getRegionHeight() / 2
						- frame.getHeight() / 2.0f);
		row.addActor(frame);
		Image ball = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(ballIcons[i]));
		ball.setOrigin(Align.center);
		ball.setPosition(24.0f + 0.0f,
				GameAssets.INSTANCE.strengthEffects.findRegion("str_frame1", 1).getRegionHeight() / 2
						- ball.getHeight() / 2.0f + 2.0f);
		row.addActor(ball);
		if (i == 1) {
			AnimationActor animation = new AnimationActor(GameAssets.INSTANCE.animationEffects.thunderAnimation);
			animation.setOrigin(Align.center);
			animation.setPosition(58.0f - animation.getOriginX() + 0.0f, 48.0f - animation.getOriginY() - 3.0f);
			row.addActor(animation);
		} else if (i == 2) {
			AnimationActor animation = new AnimationActor(GameAssets.INSTANCE.animationEffects.bombAnimation);
			animation.setOrigin(Align.center);
			animation.setPosition(55.0f - animation.getOriginX() + 0.0f, 50.0f - animation.getOriginY() - 3.0f);
			row.addActor(animation);
			extraBall = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("ball_z1"));
			extraBall.setOrigin(Align.center);
			extraBall.setPosition(24.0f + 0.0f, 15.0f);
			row.addActor(extraBall);
		} else if (i == 3) {
			extraBall = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("ball_g"));
			extraBall.setOrigin(Align.center);
			extraBall.setPosition(24.0f + 0.0f, 13.0f);
			row.addActor(extraBall);
		}
		Image cover = new Image(GameAssets.INSTANCE.strengthEffects.findRegion("str_frame1", 2));
		cover.setOrigin(Align.center);
		cover.setPosition(14.0f + 0.0f,
				GameAssets.INSTANCE.strengthEffects.findRegion("str_frame1", 2).getRegionHeight() / 2
						- cover.getHeight() / 2.0f + 15.0f - 3.0f);
		row.addActor(cover);
		if (i == 1) {
			Group group = new GameGroup();
			group.setSize(ball.getWidth(), ball.getHeight());
			group.setOrigin(Align.center);
			group.setPosition(23.0f + 0.0f, 17.0f);
			ParticleEffects.spawn("tf2.p", group, ball.getOriginX(), ball.getOriginY(), true);
			row.addActor(group);
		} else if (i == 2) {
			// Row 2 sizes the particle group from the extraBall set above, so that earlier branch
			// must run first.
			Group group = new GameGroup();
			group.setSize(extraBall.getWidth(), extraBall.getHeight());
			group.setOrigin(Align.center);
			group.setPosition(25.0f + 0.0f, 22.0f);
			ParticleEffects.spawn("zf.p", group, extraBall.getOriginX(), extraBall.getOriginY(), true);
			row.addActor(group);
		}
		row.add(new Image(GameAssets.INSTANCE.strengthEffects.findRegion(ballNames[i]))).expandX().left();
		Image bonusImage = new Image(GameAssets.INSTANCE.strengthEffects.findRegion(ballPrices[i]));
		int level = 0;
		int maxLevel = 0;
		ImageButton.ImageButtonStyle style = null;
		// Each row reads its level from PlayData and its max from the length of its tier array.
		// The button style is "str_frame2" below max and "056" at max.
		switch (i) {
		case 0: {
			bonusImage.setPosition(188.0f, 20.0f);
			level = PlayData.getUpColorNum();
			maxLevel = colorRates.length;
			TextureRegionDrawable drawable = level < maxLevel
					? new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("str_frame2"))
					: new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("056"));
			style = new ImageButton.ImageButtonStyle(drawable, null, null, null, null, null);
			break;
		}
		case 1: {
			bonusImage.setPosition(188.0f, 20.0f);
			level = PlayData.getUpThunderNum();
			maxLevel = thunderRates.length;
			TextureRegionDrawable drawable = level < maxLevel
					? new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("str_frame2"))
					: new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("056"));
			style = new ImageButton.ImageButtonStyle(drawable, null, null, null, null, null);
			break;
		}
		case 2: {
			bonusImage.setPosition(188.0f, 21.0f);
			level = PlayData.getUpBombNum();
			maxLevel = bombCircles.length;
			TextureRegionDrawable drawable = level < maxLevel
					? new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("str_frame2"))
					: new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("056"));
			style = new ImageButton.ImageButtonStyle(drawable, null, null, null, null, null);
			break;
		}
		case 3: {
			bonusImage.setPosition(140.0f, 22.0f);
			level = PlayData.getUpGoldNum();
			maxLevel = goldValues.length;
			TextureRegionDrawable drawable = level < maxLevel
					? new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("str_frame2"))
					: new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("056"));
			style = new ImageButton.ImageButtonStyle(drawable, null, null, null, null, null);
			break;
		}
		case 4: {
			bonusImage.setPosition(200.0f, 22.0f);
			level = PlayData.getUpRainbowNum();
			maxLevel = rainbowSeconds.length;
			TextureRegionDrawable drawable = level < maxLevel
					? new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("str_frame2"))
					: new TextureRegionDrawable(GameAssets.INSTANCE.strengthEffects.findRegion("056"));
			style = new ImageButton.ImageButtonStyle(drawable, null, null, null, null, null);
			break;
		}
		default:
			break;
		}
		// A button is created only while the slot is null, so the style chosen above takes effect
		// only for a new button. Later level changes restyle it through refreshUpgradeButton.
		if (upgradeButtons[i] == null) {
			upgradeButtons[i] = new ImageButton(style);
		}
		row.addActor(bonusImage);
		// Sparks are lit for the current level, then placed at x 16, 44 and 72, with the middle
		// one 10 higher.
		updateSparkImages(level, i);
		sparkImages.get(i * 3).setPosition(16.0f + 0.0f, 65.0f);
		sparkImages.get(i * 3 + 1).setPosition(44.0f + 0.0f, 75.0f);
		sparkImages.get(i * 3 + 2).setPosition(72.0f + 0.0f, 65.0f);
		row.addActor(sparkImages.get(i * 3));
		row.addActor(sparkImages.get(i * 3 + 1));
		row.addActor(sparkImages.get(i * 3 + 2));
		// Below max, the button shows the next tier's cost and a gold icon; at max it is made
		// untouchable.
		if (level < maxLevel) {
			if (!isSoldOut(i)) {
				upgradeCounters[i].setValue(upgradeCosts[i][level]);
				upgradeCounters[i].setAlign(0);
				upgradeButtons[i].add(upgradeCounters[i]).padBottom(-4.0f);
				upgradeButtons[i].add(upgradeIcons[i]).padBottom(-2.0f);
			} else {
				getPayPrice(i + 12);
				upgradeCounters[i].remove();
				upgradeCounters[i].clear();
				upgradeIcons[i].remove();
				upgradeIcons[i].clear();
				Image buyImage = new Image(GameAssets.INSTANCE.commonEffects.findRegion("btn_buy"));
				buyImage.setColor(new Color(0.95686275f, 0.38431373f, 0.5529412f, 1.0f));
				upgradeButtons[i].add(buyImage).center();
			}
		} else {
			upgradeButtons[i].setTouchable(Touchable.disabled);
		}
		// StageOpenListener gets the row index and stage.
		upgradeButtons[i].addListener(new StageOpenListener(i, stage));
		row.add(upgradeButtons[i]).width(110.0f).pad(5.0f);
		table.add(row).padLeft(10.0f).padBottom(23.0f).padRight(10.0f);
	}

	/**
	 * Label centered on (x, y) that is removed after delay seconds. With a null stage it is built
	 * but not shown.
	 */
	public static void showTimedText(Stage stage, String str, float x, float y, float delay, Color color,
									 float scale) {
		Label label = createLabelWithBackground(str, color, scale);
		label.setPosition(x - label.getOriginX(), y - label.getOriginY());
		label.setOrigin(Align.center);
		label.setHeight(label.getHeight() + 10.0f);
		label.addAction(Actions.sequence(Actions.delay(delay), Actions.removeActor()));
		if (stage != null) {
			stage.addActor(label);
		}
	}

	/**
	 * A false flag centers the image on the button and adds it; true detaches it. The menu passes
	 * the music or sound setting, so the off mark shows only while that setting is off.
	 */
	public static void setImageVisible(Button button, Image image, boolean hidden) {
		if (!hidden) {
			image.setOrigin(Align.center);
			image.setPosition(button.getOriginX() - image.getOriginX(), button.getOriginY() - image.getOriginY());
			button.addActor(image);
		} else {
			image.remove();
		}
	}

	/**
	 * Adds one task row to table: icon, title and reward line, then on the right a "got" mark, a
	 * claim button, or progress with a go button, depending on the task's state. A completed task
	 * that is neither rewarded nor claimable gets no right-hand element.
	 */
	private static void addTaskRow(Dialog dialog, Stage stage, Table table, Task task) {
		Table row = new Table();
		TextureRegion frameRegion = GameAssets.INSTANCE.strengthEffects.findRegion("str_frame1", -1);
		row.setBackground(new TextureRegionDrawable(frameRegion));
		row.setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
		// The ball_z1 task icon layers ball_z3 over ball_z1, centered in an 88-wide group. Any
		// other icon is a single region.
		if (task.icon.equals("ball_z1")) {
			GameGroup gameGroup = new GameGroup();
			Image iconBase = new Image(GameAssets.INSTANCE.bubbleEffects.regions.get("ball_z1"));
			iconBase.setOrigin(Align.center);
			iconBase.setScaling(Scaling.none);
			gameGroup.setSize(88.0f, iconBase.getHeight());
			gameGroup.setOrigin(Align.center);
			iconBase.setPosition(gameGroup.getOriginX() - iconBase.getOriginX(),
					gameGroup.getOriginY() - iconBase.getOriginY());
			gameGroup.addActor(iconBase);
			Image iconTop = new Image(GameAssets.INSTANCE.bubbleEffects.regions.get("ball_z3"));
			iconTop.setOrigin(Align.center);
			iconTop.setScaling(Scaling.none);
			iconTop.setPosition(gameGroup.getOriginX() - iconTop.getOriginX(),
					gameGroup.getOriginY() - iconTop.getOriginY());
			gameGroup.addActor(iconTop);
			row.add(gameGroup).width(88.0f);
		} else {
			Image iconImage = new Image(GameAssets.INSTANCE.bubbleEffects.regions.get(task.icon));
			iconImage.setOrigin(Align.center);
			iconImage.setScaling(Scaling.none);
			row.add(iconImage).width(88.0f);
		}
		VerticalGroup verticalGroup = new VerticalGroup();
		verticalGroup.align(Align.left);
		// The title region is "task0" plus the id, so id 3 reads "task03" and id 12 reads
		// "task012".
		verticalGroup.addActor(new Image(GameAssets.INSTANCE.dailyEffects.findRegion("task0" + task.id)));
		verticalGroup.space(10.0f);
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.addActor(new Image(GameAssets.INSTANCE.dailyEffects.findRegion("award")));
		horizontalGroup.space(10.0f);
		// task.reward is parsed as JSON. Gold, rainbow and bomb entries get a 35 by 35 icon, and
		// every entry, known or not, gets a count label from its int value.
		Iterator<JsonValue> it = new JsonReader().parse(task.reward).iterator();
		while (it.hasNext()) {
			JsonValue next = it.next();
			if (next.name.equals("gold")) {
				Image rewardIcon = new Image(GameAssets.INSTANCE.playEffects.findRegion("gold_big"));
				rewardIcon.setSize(35.0f, 35.0f);
				// The icon is wrapped in a sized group so that the horizontal group lays it out at
				// 35 by 35 rather than at the icon's preferred size.
				Group group = new Group();
				group.addActor(rewardIcon);
				group.setSize(35.0f, 35.0f);
				horizontalGroup.addActor(group);
			} else if (next.name.equals("rainbow")) {
				Image rewardIcon = new Image(GameAssets.INSTANCE.bubbleEffects.regions.get("ball_r"));
				rewardIcon.setSize(35.0f, 35.0f);
				Group group = new Group();
				group.addActor(rewardIcon);
				group.setSize(35.0f, 35.0f);
				horizontalGroup.addActor(group);
			} else if (next.name.equals("bomb")) {
				Image rewardIcon = new Image(GameAssets.INSTANCE.bubbleEffects.regions.get("ball_z"));
				rewardIcon.setSize(35.0f, 35.0f);
				Group group = new Group();
				group.addActor(rewardIcon);
				group.setSize(35.0f, 35.0f);
				horizontalGroup.addActor(group);
			}
			NumberLabel numberLabel = GameAssets.INSTANCE.dailyEffects.createRewardLabel();
			numberLabel.setValue(next.asInt());
			horizontalGroup.addActor(numberLabel);
		}
		verticalGroup.align(Align.left);
		verticalGroup.addActor(horizontalGroup);
		row.add(verticalGroup).left().expandX();
		// Rewarded rows are dimmed to 80 percent alpha.
		if (task.isRewarded()) {
			Image gotImage = new Image(GameAssets.INSTANCE.dailyEffects.findRegion("got"));
			gotImage.setScaling(Scaling.none);
			row.add(gotImage).width(120.0f);
			row.setColor(1.0f, 1.0f, 1.0f, 0.8f);
		} else if (task.canDrawReward()) {
			TextureRegion awardRegion = GameAssets.INSTANCE.dailyEffects.findRegion("btn_award");
			Sprite sprite = new Sprite(awardRegion);
			// The claim sprite is stretched by 59/42 across and 29/22 up, so a 42 by 22 region
			// becomes 59 by 29.
			sprite.setSize(((sprite.getWidth() * 59.0f) / 42.0f), ((sprite.getHeight() * 29.0f) / 22.0f));
			ImageButton claimButton = new ImageButton(new SpriteDrawable(sprite));
			claimButton.setOrigin(Align.center);
			Image claimImage = new Image(GameAssets.INSTANCE.dailyEffects.findRegion("btn_get"));
			claimImage.setOrigin(Align.center);
			claimImage.setPosition((claimButton.getOriginX() - claimImage.getOriginX()) - 6.0f,
					(claimButton.getOriginY() - claimImage.getOriginY()) + 2.0f);
			claimButton.addActor(claimImage);
			row.add(claimButton).width(88.0f).padRight(10.0f).padBottom(5.0f);
			claimButton.addListener(new TaskRewardListener(task, claimButton, claimImage, row, stage));
		}
		else if (!task.isCompleted()) {
			VerticalGroup verticalGroup2 = new VerticalGroup();
			NumberLabel numberLabel2 = GameAssets.INSTANCE.dailyEffects.createProgressLabel();
			numberLabel2.setValue(task.toShowString());
			verticalGroup2.addActor(numberLabel2);
			verticalGroup2.space(10.0f);
			ImageButton goButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.dailyEffects.findRegion("btn_award")));
			goButton.setOrigin(Align.center);
			Image goImage = new Image(GameAssets.INSTANCE.dailyEffects.findRegion("btn_award2"));
			goImage.setOrigin(Align.center);
			goImage.setPosition(goButton.getOriginX() - goImage.getOriginX(), goButton.getOriginY() - goImage.getOriginY());
			goButton.addActor(goImage);
			verticalGroup2.addActor(goButton);
			row.add(verticalGroup2).width(88.0f);
			goButton.addListener(new TaskGoToListener(dialog, task, stage));
		}
		table.row();
		table.add(row).spaceBottom(5.0f);
	}

	/**
	 * Same as showFloatingText, but added to a dialog and with a chosen color and scale. A null
	 * dialog builds the label but does not show it.
	 */
	public static void showDialogMovingText(Dialog dialog, String str, float x, float y, float dx, float dy, float duration,
											Color color, float scale) {
		Label label = createLabelWithBackground(str, color, scale);
		label.setPosition(x - label.getOriginX(),
				y - label.getOriginY());
		label.setOrigin(Align.center);
		label.setHeight(label.getHeight() + 10.0f);
		label.addAction(Actions.sequence(Actions.moveBy(dx, dy, duration), Actions.removeActor()));
		if (dialog != null) {
			dialog.addActor(label);
		}
	}

	/**
	 * Same as showTimedText, but added to a dialog.
	 */
	public static void showDialogTimedText(Dialog dialog, String str, float x, float y, float delay, Color color, float scale) {
		Label label = createLabelWithBackground(str, color, scale);
		label.setPosition(x - label.getOriginX(),
				y - label.getOriginY());
		label.setOrigin(Align.center);
		label.setHeight(label.getHeight() + 10.0f);
		label.addAction(Actions.sequence(Actions.delay(delay), Actions.removeActor()));
		if (dialog != null) {
			dialog.addActor(label);
		}
	}

	/**
	 * Lays out the nine face-down gift cards for gift id i in a 3 by 3 grid, shuffles the prizes,
	 * and adds the banner and an empty sparkGroup. Each card is an ActionSequencer whose step 0
	 * squashes it horizontally, and ItemUseListener receives the card's index and position, all
	 * cards, and the id.
	 */
	private static void setupWingGifts(Table table, int i) {
		wingOpened = false;
		Table[] tableArr = new Table[9];
		ActionSequencer[] cards = new ActionSequencer[9];
		float y = -145.0f;
		float x = -160.0f;
		// Positions start at (-160, -145) and step 110 across; after every third card they move up
		// 120 and back to -160. So card 0 is at (-160, -145), card 2 at (60, -145) and card 3 at
		// (-160, -25).
		for (int i2 = 0; i2 < tableArr.length; i2++) {
			wingPositions[i2][0] = x;
			wingPositions[i2][1] = y;
			if ((i2 + 1) % 3 == 0) {
				y += 120.0f;
				x = -160.0f;
			} else {
				x += 110.0f;
			}
		}
		// Shuffles value and weight pairs together before any card is picked.
		shuffleWeights(9);
		table.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("frame_wingift2")));
		for (int i3 = 0; i3 < tableArr.length; i3++) {
			float cardX = wingPositions[i3][0];
			float cardY = wingPositions[i3][1];
			tableArr[i3] = new Table();
			// Transform is on so that the cards' scale actions are drawn.
			tableArr[i3].setTransform(true);
			Image image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("wingift02"));
			image.setPosition(cardX, cardY);
			cards[i3] = new ActionSequencer();
			cards[i3].addActor(image);
			// The origin is at the card's horizontal middle, so the squash narrows toward its
			// centre.
			cards[i3].setOriginX((image.getWidth() / 2.0f) + cardX);
			cards[i3].setRunning(false);
			// Step 0: after 0.1 seconds, x scale drops by 0.98 over 0.35 seconds, leaving the card
			// at 2 percent width, the first half of a flip. The card waits until it is set
			// running.
			cards[i3]
					.setAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleBy(-0.98f, 0.0f, 0.35f)), 0);
			cards[i3].addListener(new ItemUseListener(i3, cardX, cardY, cards, i));
			tableArr[i3].add(cards[i3]);
			table.add(tableArr[i3]).padLeft(10.0f).padRight(10.0f);
			if ((i3 + 1) % 3 == 0) {
				table.row();
			}
		}
		table.row();
		// The banner and sparkGroup are reused across builds. sparkGroup is cleared so a previous
		// opening's celebration does not show.
		if (wingBanner == null) {
			wingBanner = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("wingift03"));
		} else {
			wingBanner.setVisible(true);
		}
		wingBanner.setOrigin(Align.center);
		wingBanner.setPosition(
				(((float) (GameAssets.INSTANCE.commonEffects.findRegion("frame_wingift2").getRegionWidth() / 2))
						- (wingBanner.getWidth() / 2.0f)),
				5.0f);
		table.addActor(wingBanner);
		if (sparkGroup == null) {
			sparkGroup = new Group();
		} else {
			sparkGroup.clear();
		}
		table.addActor(sparkGroup);
	}

	/**
	 * Swaps the value and weight at i with those at i2 and returns the value that was at i before
	 * the swap. When i equals i2, nothing moves.
	 */
	public static int swapPrizes(int i, int i2) {
		int value;
		if (i == i2) {
			value = prizeValues[i];
		} else {
			value = prizeValues[i];
			int weight = prizeWeights[i];
			prizeValues[i] = prizeValues[i2];
			prizeValues[i2] = value;
			prizeWeights[i] = prizeWeights[i2];
			prizeWeights[i2] = weight;
		}
		return value;
	}

	/**
	 * Action that runs ShowStageListener for the landed sector after the wheel stops.
	 */
	private static Action createSpinAction(int i, Stage stage) {
		return ActionFactory.create(new ShowStageListener(i, stage));
	}

	/**
	 * Builds the daily task dialog: a header, a vertically scrolling list of task rows and a close
	 * button. Tasks are ordered claimable first, then the others not yet rewarded, then the
	 * rewarded ones, each group keeping the order the task map returns.
	 */
	public static Dialog createDailyTaskDialog(Stage stage, ResultCallback callback) {
		Dialog dialog = GameAssets.INSTANCE.commonEffects.createDialog();
		dialog.setOrigin(Align.center);
		Table layout = new Table();
		TextureRegion region = GameAssets.INSTANCE.strengthEffects.findRegion("bg_str");
		layout.setSize((float) region.getRegionWidth(), (float) region.getRegionHeight());
		layout.setBackground(new TextureRegionDrawable(region));
		Group gameGroup = new GameGroup();
		Image image = new Image(GameAssets.INSTANCE.dailyEffects.findRegion("dailytask"));
		image.setOrigin(Align.center);
		image.setPosition(image.getOriginX() - image.getWidth(),
				(image.getOriginY() - (image.getHeight() / 2.0f)) + 5.0f);
		gameGroup.addActor(image);
		image.setPosition(-image.getOriginX(), image.getOriginY() - 2.0f);
		Image image2 = new Image(GameAssets.INSTANCE.endEffects.findRegion("lose01"));
		image2.setOrigin(Align.center);
		image2.setPosition(0.0f - image2.getOriginX(), (0.0f - image2.getOriginY()) + 5.0f);
		layout.add().center().height(image2.getOriginY());
		Table table = new Table();
		Iterator<Task> it = TaskManager.getInstance().tasks.values().iterator();
		Array array = new Array();
		Array array2 = new Array();
		Array array3 = new Array();
		while (it.hasNext()) {
			Task next = it.next();
			if (next.isRewarded()) {
				array3.add(next);
			} else if (next.canDrawReward()) {
				array.add(next);
			} else {
				array2.add(next);
			}
		}
		array.addAll(array2);
		array.addAll(array3);
		Iterator<Task> it2 = array.iterator();
		while (it2.hasNext()) {
			addTaskRow(dialog, stage, table, it2.next());
		}
		// Vertical scrolling only, at 418 by 600, with vertical overscroll only.
		ScrollPane scrollPane = new ScrollPane(table, new ScrollPane.ScrollPaneStyle());
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setSize(418.0f, 600.0f);
		scrollPane.setOverscroll(false, true);
		scrollPane.setScrollbarsOnTop(true);
		scrollPane.setSmoothScrolling(true);
		Group gameGroup2 = new GameGroup();
		gameGroup2.setSize(scrollPane.getWidth(), scrollPane.getHeight());
		gameGroup2.addActor(scrollPane);
		layout.row();
		layout.add(gameGroup2).padTop(5.0f).expand();
		gameGroup.addActor(image2);
		gameGroup.addActor(image);
		// The header group is placed at the top of the layout, 9 left of the ribbon's half width.
		gameGroup.setPosition(image2.getOriginX() - 9.0f, (layout.getHeight() - image2.getOriginY()) + 5.0f);
		layout.addActor(gameGroup);
		ImageButton imageButton = new ImageButton(
				new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("close3")));
		imageButton.setOrigin(Align.center);
		imageButton.setPosition((((float) region.getRegionWidth()) - imageButton.getWidth()) - 15.0f,
				(((float) region.getRegionHeight()) - imageButton.getHeight()) - 10.0f);
		imageButton.addListener(new DailyTaskCloseListener(dialog));
		layout.addActor(imageButton);
		dialog.add(layout);
		return dialog;
	}

	/**
	 * Builds adButton for gift id i on the btnRed.png texture with an AdShowListener. Ids 15 and
	 * up are logged as out of range and return null, leaving adButton as it was.
	 */
	private static ImageButton createAdButton(int i, TextureRegion textureRegion, ResultCallback callback) {
		ImageButton imageButton = null;
		String[] strArr = { "free", "free", "free", "free", "free", "btn_ok", "free", "free", "free", "free", "free",
				"free", "free", "free", "free" };
		String[] strArr2 = { "free", "free", "free", "free", "free", "btn_ok", "free", "free", "free", "free", "free",
				"free", "free", "free", "free" };
		// The same time and switch test as in createSupplyButton, written in negated form.
		if (!(System.currentTimeMillis() / 1000 > BubbleGameMain.payInterface.getDesTime()
				|| BubbleGameMain.getSwitchFlagIndex(8, 14) < 10)) {
			strArr = strArr2;
		}
		if (i >= strArr.length) {
			Gdx.app.error("GUITools", "supplyId out of range");
		} else {
			if (adButton != null) {
				adButton.clear();
				adButton = null;
			}
			AssetLoader.load("btnRed.png");
			adButton = new ImageButton(new ImageButton.ImageButtonStyle(
					new TextureRegionDrawable(new TextureRegion(AssetLoader.getTexture("btnRed.png"))), null, null, null, null, null));
			adButton.setScale(0.5f, 0.5f);
			adButton.setVisible(true);
			switch (i) {
			case 5:
				adButton.setOrigin(Align.center);
				break;
			default:
				adButton.setOrigin(Align.center);
				break;
			}
			Image image;
			// Id 8 hides the button and blocks touches, as it does for the buy button.
			if (i == 8) {
				image = new Image(GameAssets.INSTANCE.commonEffects.findRegion(strArr[i]));
				image.setName("btn_ok");
				adButton.setTouchable(Touchable.disabled);
				adButton.setVisible(false);
			} else {
				image = new Image(GameAssets.INSTANCE.commonEffects.findRegion(strArr[i]));
			}
			// Ids 3 and 5 show a text image and a movie icon at 0.8 scale; other ids show the text
			// region for the id.
			switch (i) {
			case 3:
				AssetLoader.load("btnFont03_2.png");
				Image image2 = new Image(AssetLoader.getTexture("btnFont03_2.png"));
				AssetLoader.load("movie.png");
				Image image3 = new Image(AssetLoader.getTexture("movie.png"));

				image3.setAlign(Align.center);
				image3.setScaling(Scaling.stretch);
				image3.setOrigin(Align.center);
				image3.setScale(0.8f);
				adButton.add(image2);
				adButton.add(image3);
				break;
			case 5:
				AssetLoader.load("btnFont01.png");
				Image image4 = new Image(AssetLoader.getTexture("btnFont01.png"));
				AssetLoader.load("movie.png");
				Image image5 = new Image(AssetLoader.getTexture("movie.png"));

				image5.setAlign(Align.center);
				image5.setScaling(Scaling.stretch);
				image5.setOrigin(Align.center);
				image5.setScale(0.8f);
				adButton.add(image4);
				adButton.add(image5);
				break;
			default:
				adButton.add(image).center();
				break;
			}
			adButton.addListener(new AdShowListener(i));
			imageButton = adButton;
		}
		return imageButton;
	}

	/**
	 * Like createLabel, but in the tip font with the shared label background. Each label has its
	 * own style, so the background setting does not reach other labels.
	 */
	public static Label createLabelWithBackground(String str, Color color, float scale) {
		Label.LabelStyle labelStyle = new Label.LabelStyle(GameAssets.INSTANCE.fonts.tipFont, color);
		labelStyle.background = GameAssets.INSTANCE.commonEffects.getLabelBackground();
		Label label = new Label(str, labelStyle);
		label.setAlignment(Align.center);
		label.setWrap(true);
		label.setFontScale(scale);
		label.setOrigin(Align.center);
		return label;
	}

	public static String getPayPrice(int i) {
		return BubbleGameMain.payInterface.getPayPrice(i);
	}

	/**
	 * Detaches and clears the upgrade icons, counters and buttons but keeps the references.
	 * createStrengthDialog and addUpgradeRow then reuse these emptied actors rather than make new
	 * ones.
	 */
	public static void hideSupplyViews() {
		int i = 0;
		for (int i2 = 0; i2 < upgradeIcons.length; i2++) {
			if (upgradeIcons[i2] != null) {
				upgradeIcons[i2].remove();
				upgradeIcons[i2].clear();
			}
		}
		for (int i3 = 0; i3 < upgradeCounters.length; i3++) {
			if (upgradeCounters[i3] != null) {
				upgradeCounters[i3].remove();
				upgradeCounters[i3].clear();
			}
		}
		while (true) {
			int i4 = i;
			if (i4 < upgradeButtons.length) {
				if (upgradeButtons[i4] != null) {
					upgradeButtons[i4].remove();
					upgradeButtons[i4].clear();
				}
				i = i4 + 1;
			} else {
				return;
			}
		}
	}

	/**
	 * Opens the picked card i. It replaces the card's contents with the face, a gold icon and the
	 * rolled prize, shows the prize again in sparkGroup under a spinning burst, then flies the
	 * group and unsquashes the card. Every other card gets a flip action as step 1 and starts
	 * running. The prize is added to PlayData gold and taken off totalPrizeGold.
	 */
	static void setupWingCard(int i, ActionSequencer[] cards, float x, float y) {
		ActionSequencer actionSequencer = cards[i];
		actionSequencer.clear();
		Group prizeGroup = new Group();
		Image image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("wingift01"));
		image.setPosition(x, y);
		actionSequencer.addActor(image);
		Image image2 = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("icon_gold"));
		image2.setPosition((x + (image.getWidth() / 2.0f)) - (image2.getWidth() / 2.0f),
				y + 45.0f);
		// rollPrize swaps the drawn prize into slot i, so the values left at the other indices are
		// the ones not won.
		int rollPrize = rollPrize(i);
		NumberLabel prizeLabel = GameAssets.INSTANCE.numberEffects.createGoldLabel();
		prizeLabel.setValue(rollPrize);
		prizeLabel.setAlign(0);
		prizeLabel.setPosition((image.getWidth() / 2.0f) + x - (prizeLabel.getWidth() / 2.0f), y + 20.0f);
		prizeGroup.addActor(image2);
		prizeGroup.addActor(prizeLabel);
		prizeGroup.setOriginX((image.getWidth() / 2.0f) + x);
		actionSequencer.addActor(prizeGroup);
		prizeValuesBackup[i] = rollPrize;
		// Celebration: a burst at (110, 165) turning 30 degrees every half second, with the gold
		// icon and prize below its centre. sparkGroup's origin is the burst centre.
		Image image3 = new Image(GameAssets.INSTANCE.selectEffects.findRegion("ani_gift"));
		image3.setPosition(110.0f, 165.0f);
		image3.setOrigin(Align.center);
		image3.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(30.0f, 0.5f)));
		sparkGroup.addActor(image3);
		Image image4 = new Image(image2.getDrawable());
		image4.setPosition(
				((image3.getX() + (image3.getWidth() / 2.0f)) - (image4.getWidth() / 2.0f)) + 5.0f,
				(image3.getY() + (image3.getHeight() / 2.0f)) - 30.0f);
		sparkGroup.addActor(image4);
		NumberLabel prizeLabel2 = GameAssets.INSTANCE.numberEffects.createGoldLabel();
		prizeLabel2.setValue(rollPrize);
		prizeLabel2.setAlign(0);
		prizeLabel2.setPosition(
				((image3.getX() + (image3.getWidth() / 2.0f)) - (prizeLabel2.getWidth() / 2.0f)) - 5.0f,
				(image3.getY() + (image3.getHeight() / 2.0f)) - 65.0f);
		sparkGroup.addActor(prizeLabel2);
		sparkGroup.setOrigin(image3.getX() + (image3.getWidth() / 2.0f), (image3.getHeight() / 2.0f) + image3.getY());
		// scaleBy 0.98 undoes the step-0 squash, returning the card from 2 percent to full width.
		actionSequencer.addAction(
				Actions.sequence(flyAction(sparkGroup, prizeGroup, cards[4], 1.0f, 1.0f, 0.5f),
						Actions.scaleBy(0.98f, 0.0f, 0.35f)));
		for (int i2 = 0; i2 < cards.length; i2++) {
			if (i != i2) {
				ActionSequencer actionSequencer2 = cards[i2];
				actionSequencer2.setAction(flipAction(i2, wingPositions[i2][0], wingPositions[i2][1], actionSequencer2),
						1);
				actionSequencer2.setStep(1);
				actionSequencer2.setRunning(true);
			}
		}
		PlayData.addTotalGold(rollPrize);
		totalPrizeGold -= rollPrize;
	}

	/**
	 * Spins the wheel. It draws a sector weighted by the payInterface probabilities, counts the
	 * spin, and rotates the wheel five extra turns plus the angle that lands on that sector over 5
	 * seconds, then runs the sector's prize action.
	 */
	public static void spin(Stage stage) {
		new Random().nextInt(5);
		IntArray spinProbabilities = getSpinProbabilities();
		int total = 0;
		for (int i2 = 0; i2 < spinProbabilities.size; i2++) {
			total += spinProbabilities.get(i2);
		}
		// The draw runs from 0 to the weight total less one, so it always falls in some sector.
		int random = MathUtils.random(0, total - 1);
		int sector = 0;
		Integer num = 0;
		int[] iArr = spinProbabilities.items;
		int length = iArr.length;
		int i4 = 0;
		// The sector is the first index whose running sum exceeds the draw. With weights 10, 20,
		// 30 and a draw of 25, the sums are 10 then 30, so the sector is 1.
		while (true) {
			if (i4 >= length) {
				break;
			}
			num = Integer.valueOf(num.intValue() + iArr[i4]);
			if (random < num.intValue()) {
				break;
			}
			sector++;
			i4++;
		}
		// Sectors are 60 degrees apart. Trace: a first spin to sector 1 with offset 0 turns 60 +
		// 360 + 1800 = 2220, landing at 60, and the offset becomes 300. A second spin to sector 3
		// turns 180 + 300 + 360 + 1800 = 2640, which is 120 past whole turns, so the wheel ends at
		// 180.
		int sectorAngle = sector * 60;
		int rotation = sectorAngle + (spinAngleOffset + 360);
		spinAngleOffset = 360 - sectorAngle;
		// The daily count drops and the total count rises before the animation starts, so
		// refreshSpinButton in applySpinPrize prices the next spin from the new total.
		PlayData.setDayLucySpinTimes(PlayData.getDayLucySpinTimes() - 1);
		PlayData.addSpinTimes(1);
		wheel.addAction(
				Actions.sequence(Actions.rotateBy((float) (rotation + 1800), 5.0f, Interpolation.exp10),
						createSpinAction(sector, stage)));
	}

	/**
	 * Records and shows a level win. It saves the best star count, unlocks the next level when
	 * this was the furthest, updates tasks, saves, starts the star rewards and energy, fades the
	 * buttons in, and stops any polling action on table.
	 */
	static void playWinAnimations(Group[] starHolders, Group[] starSlots, ImageButton selectButton,
								  ImageButton restartButton, ImageButton continueButton, Table table) {
		int i = 0;
		// Stars only go up. A score reaching the second threshold sets 2 when the saved count is
		// below 2, and a lower score leaves a saved 3 untouched.
		for (int i2 = 0; i2 < 3; i2++) {
			if (PlayData.getCurPlayLevelData().getScore() >= PlayData.getCurPlayLevelPoint().getStarScore(i2)
					&& i2 + 1 > PlayData.getCurPlayLevelData().getStars()) {
				PlayData.getCurPlayLevelData().setStars(i2 + 1);
			}
		}
		if (PlayData.getCurMaxLevel() <= PlayData.getCurPlayLevel()) {
			PlayData.nextCurMaxLevel();
		}
		TaskManager.getInstance().updateProgress("pass_level", 1);
		if (PlayData.getCurPlayLevelPoint().isBoss()) {
			TaskManager.getInstance().updateProgress("kill_boss", 1);
		}
		// Saves once the stars, unlock and task progress are set, before any animation starts.
		PlayData.save();
		while (i < 3) {
			addStarReward(starHolders[i], starSlots[i], i);
			i++;
		}
		WorldRenderer.getInstance().star3AddEnergy();
		// Touch is enabled only after each fade, so taps during a fade are ignored.
		selectButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.4f), Actions.fadeIn(0.2f),
				Actions.touchable(Touchable.enabled)));
		restartButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.6f), Actions.fadeIn(0.2f),
				Actions.touchable(Touchable.enabled)));
		continueButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.8f), Actions.fadeIn(0.2f),
				Actions.touchable(Touchable.enabled)));
		// Removes the repeating poll that createResultTable added, so this method runs once.
		table.clearActions();
	}

	/**
	 * Pass-through for the increment of a tier in a row.
	 */
	private static float getStrengthValue(int row, int tier) {
		return BubbleGameMain.payInterface.getMsgStrengthValue(row, tier);
	}

	public static int getPayMessageType(int i) {
		return BubbleGameMain.payInterface.getPayMessageType(i);
	}

	/**
	 * Builds a tip dialog for one of two balls picked at random. The suffix "d" or "z" selects the
	 * ball image, the tip text and the second text line together, shown over a ring that turns a
	 * full circle every 5 seconds. ConfirmDialogListener gets the dialog and callback.
	 */
	public static Dialog createTipDialog(Stage stage, ResultCallback callback) {
		Dialog dialog = GameAssets.INSTANCE.commonEffects.createPlainDialog();
		dialog.setOrigin(Align.center);
		Table table = new Table();
		table.setOrigin(Align.center);
		String[] itemSuffixes = { "d", "z" };
		int random = MathUtils.random(0, 1);
		TextureRegion region = GameAssets.INSTANCE.commonEffects.findRegion("kuang3");
		Table table2 = new Table();
		table2.setBackground(new TextureRegionDrawable(region));
		table2.setOrigin(Align.center);
		Table content = new Table();
		table2.add(content).fill();
		content.row();
		content.add().height(25.0f);
		content.row();
		content.add().height(50.0f);
		Image image = new Image(GameAssets.INSTANCE.commonEffects.findRegion("guanka/frame3", 1));
		image.setOrigin(Align.center);
		image.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360.0f, 5.0f)));
		Image image2 = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("ball_" + itemSuffixes[random]));
		image2.setScale(1.5f);
		image2.setOrigin(Align.center);
		GameGroup gameGroup = new GameGroup();
		gameGroup.setSize(image2.getWidth(), 175.0f);
		gameGroup.setOrigin(Align.center);
		image.setPosition(gameGroup.getOriginX() - image.getOriginX() - 2.0f,
				(gameGroup.getOriginY() - image.getOriginY()) + 15.0f);
		image2.setPosition(gameGroup.getOriginX() - image2.getOriginX(),
				(gameGroup.getOriginY() - image2.getOriginY()) + 15.0f);
		gameGroup.addActor(image);
		gameGroup.addActor(image2);
		Image image3 = new Image(GameAssets.INSTANCE.playEffects.findRegion("tip/tip_" + itemSuffixes[random]));
		image3.setScaling(Scaling.none);
		image3.setOrigin(Align.center);
		image3.setPosition(gameGroup.getOriginX() - image3.getOriginX(), 35.0f - image3.getOriginY());
		gameGroup.addActor(image3);
		Image image4 = new Image(GameAssets.INSTANCE.playEffects.findRegion("tip/tips"));
		image4.setScaling(Scaling.none);
		image4.setOrigin(Align.center);
		image4.setPosition(gameGroup.getOriginX() - image4.getOriginX() + 5.0f, 200.0f - image4.getOriginY());
		gameGroup.addActor(image4);
		content.row();
		content.add(gameGroup).height(175.0f);
		Image image5 = new Image(GameAssets.INSTANCE.playEffects.findRegion("tip/tip_" + itemSuffixes[random] + "2"));
		image5.setScaling(Scaling.none);
		content.row();
		content.add(image5).height(30.0f);
		ImageButton imageButton = new ImageButton(
				new TextureRegionDrawable(GameAssets.INSTANCE.playEffects.findRegion("tip/btn_tip")));
		imageButton.setOrigin(Align.center);
		Image image6 = new Image(GameAssets.INSTANCE.playEffects.findRegion("tip/btn_know"));
		image6.setOrigin(Align.center);
		image6.setPosition(imageButton.getOriginX() - image6.getOriginX(),
				imageButton.getOriginY() - image6.getOriginY());
		imageButton.addActor(image6);
		imageButton.addListener(new ConfirmDialogListener(dialog, callback));
		content.row();
		content.add(imageButton).expand();
		table.add(table2).center();
		dialog.add(table).center();
		return dialog;
	}

	/**
	 * Sector weights from payInterface, read by spin.
	 */
	public static IntArray getSpinProbabilities() {
		return BubbleGameMain.payInterface.getSpinProArray();
	}

	/**
	 * Shows card i face up with prizeValues[i] and unsquashes it with scaleBy 0.98.
	 */
	static void resetWingCard(int i, float x, float y, ActionSequencer actionSequencer) {
		actionSequencer.clear();
		Image image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("wingift01"));
		image.setPosition(x, y);
		Image image2 = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("icon_gold"));
		image2.setPosition((x + (image.getWidth() / 2.0f)) - (image2.getWidth() / 2.0f),
				y + 45.0f);
		actionSequencer.addActor(image);
		actionSequencer.addActor(image2);
		NumberLabel prizeLabel = GameAssets.INSTANCE.numberEffects.createGoldLabel();
		prizeLabel.setValue(prizeValues[i]);
		prizeLabel.setAlign(0);
		prizeLabel.setPosition((image.getWidth() / 2.0f) + x - (prizeLabel.getWidth() / 2.0f), y + 20.0f);
		actionSequencer.addActor(prizeLabel);
		actionSequencer.addAction(Actions.sequence(Actions.scaleBy(0.98f, 0.0f, 0.35f)));
	}

	/**
	 * Applies wheel sector i: 0 gives one rainbow ball, 1 one steel ball, 2 500 gold, 3 nothing, 4
	 * three energy, and 5 opens the mystery box dialog (gift id 6). It then floats the prize text
	 * up 250 over 2 seconds, swaps the free label for the spin price, re-enables the spin button
	 * and saves.
	 */
	static void applySpinPrize(int i, Stage stage) {
		pendingPrize = i;
		String str;
		switch (i) {
		case 0:
			PlayData.addBallRainbowCount(1);
			str = "You got Rainbow X 1";
			pendingPrize = -1;
			break;
		case 1:
			PlayData.addBallMetalCount(1);
			str = "You got Steel Ball X 1";
			pendingPrize = -1;
			break;
		case 2:
			PlayData.addTotalGold(500);
			str = "You got Gold X 500";
			pendingPrize = -1;
			break;
		case 3:
			pendingPrize = -1;
			str = null;
			break;
		case 4:
			PlayData.addEnergy(3);
			PlayData.setEnergyChanged(true);
			str = "You got Life X 3";
			pendingPrize = -1;
			break;
		case 5:
			createLevelResultDialog(stage, 6, new ResetStateCallback()).show(stage);
			str = "You got Mystery Box";
			break;
		default:
			str = null;
			break;
		}
		// Sector 3 and unknown sectors show no text.
		if (str != null && str.length() > 0) {
			showFloatingText(stage.getRoot(), str, 270.0f, 480.0f, 0.0f, 250.0f, 2.0f);
		}
		// The free label goes after the first prize, so the button now shows the cost from
		// refreshSpinButton. That method also sets the spinGoldIcon that the following lines use.
		if (freeSpinImage != null) {
			spinButtonTable.removeActor(freeSpinImage);
			freeSpinImage = null;
		}
		refreshSpinButton();
		spinButtonTable.setTouchable(Touchable.enabled);
		spinGoldIcon.setVisible(true);
		spinning = false;
		PlayData.save();
	}

	/**
	 * A player with no spins yet pays 0; otherwise payInterface prices spin number spinTimes.
	 */
	public static int getSpinPrice(int spinTimes) {
		return spinTimes == 0 ? 0 : BubbleGameMain.payInterface.getMsgSpinPrice(spinTimes);
	}

	private static int getStrengthPrice(int row, int tier) {
		return BubbleGameMain.payInterface.getMsgStrengthPrice(row, tier);
	}

	/**
	 * Builds the contact dialog: refreshes the service info, shows the email over a call frame
	 * with the contact icon on top and a close button, and shows the user id when switch flag (0,
	 * 0) is 1.
	 */
	public static Dialog createContactDialog(Stage stage, ResultCallback callback) {
		refreshServiceInfo();
		Dialog dialog = GameAssets.INSTANCE.commonEffects.createDialog();
		dialog.setOrigin(Align.center);
		Table table = new Table();
		table.setOrigin(Align.center);
		TextureRegion region = GameAssets.INSTANCE.endEffects.findRegion("frame_end");
		Table table2 = new Table();
		table2.setBackground(new TextureRegionDrawable(region));
		table2.setOrigin(Align.center);
		Image image = new Image(GameAssets.INSTANCE.commonEffects.findRegion("icon_mm"));
		image.setOrigin(Align.center);
		image.setPosition(
				(table2.getOriginX() + ((float) (region.getRegionWidth() / 2)) - (image.getWidth() / 2.0f)),
				(table2.getOriginY() + ((float) region.getRegionHeight()) - (image.getHeight() / 2.0f)));
		table2.addActor(image);
		Table callTable = new Table();
		callTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectEffects.findRegion("call01")));
		// Only the email is shown; the phone and hours are refreshed but not displayed here.
		Label emailLabel = createLabel(serviceEmail, Color.WHITE, 1.2f);
		emailLabel.setWrap(false);
		callTable.add(emailLabel).padTop(-100.0f).padRight(-80.0f);
		table2.add(callTable).center();
		table.row();
		table.add(table2).center();
		ImageButton imageButton = new ImageButton(
				new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("close3")));
		imageButton.setOrigin(Align.center);
		imageButton.setPosition((((float) GameAssets.INSTANCE.endEffects.findRegion("frame_end").getRegionWidth()) - imageButton
				.getWidth()) - 10.0f,
				(((float) GameAssets.INSTANCE.endEffects.findRegion("frame_end").getRegionHeight()) - imageButton.getHeight())
						- 10.0f);
		imageButton.addListener(new QuitSaveListener(dialog));
		table.addActor(imageButton);
		if (BubbleGameMain.getSwitchFlagIndex(0, 0) == 1) {
			Label userIdLabel = createLabel("UserID:" + BubbleGameMain.payInterface.getUserID(), textColor, 1.0f);
			userIdLabel.setAlignment(Align.center);
			userIdLabel.setPosition(
					(((float) (region.getRegionWidth() / 2)) - (userIdLabel.getWidth() / 2.0f)), 30.0f);
			table.addActor(userIdLabel);
		}
		dialog.add(table).center();
		return dialog;
	}

	/**
	 * Reads three tiers for each upgrade row from payInterface. The integer tables truncate, so
	 * 40.9 becomes 40; the bomb table keeps fractions.
	 */
	public static void loadUpgradeValues() {
		int i = 0;
		for (int i2 = 0; i2 < 3; i2++) {
			colorRates[i2] = (int) getStrengthValue(0, i2);
		}
		for (int i3 = 0; i3 < 3; i3++) {
			thunderRates[i3] = (int) getStrengthValue(1, i3);
		}
		for (int i4 = 0; i4 < 3; i4++) {
			bombCircles[i4] = getStrengthValue(2, i4);
		}
		for (int i5 = 0; i5 < 3; i5++) {
			goldValues[i5] = (int) getStrengthValue(3, i5);
		}
		for (; i < 3; i++) {
			rainbowSeconds[i] = (int) getStrengthValue(4, i);
		}
	}

	/**
	 * The payInterface price plus 50, so a price of 100 gives 150.
	 */
	public static int getEnGameToolPrice(int i) {
		return BubbleGameMain.payInterface.getMsgEnGameToolPrice(i) + 50;
	}

	/**
	 * Builds the settings dialog with an on and an off button for music and for sound. The button
	 * matching the current setting gets the "on" region and the other gets the "off" region, both
	 * for the button and for its named background, and the listeners get the regions to swap.
	 */
	public static Dialog createSettingsDialog(Stage stage, ResultCallback callback) {
		refreshServiceInfo();
		Dialog dialog = GameAssets.INSTANCE.commonEffects.createDialog();
		dialog.setOrigin(Align.center);
		Table table = new Table();
		table.setOrigin(Align.center);
		table.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.endEffects.findRegion("frame_end")));
		Image titleImage = new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/set_w1"));
		titleImage.setOrigin(Align.center);
		Table titleTable = new Table();
		titleTable.setOrigin(Align.center);
		titleTable.setTransform(true);
		titleTable.add(titleImage);
		table.row().height(61.0f);
		table.add(titleTable).center();
		Table bodyTable = new Table();
		bodyTable.setOrigin(Align.center);
		bodyTable.setSize((float) GameAssets.INSTANCE.endEffects.findRegion("frame_end").getRegionWidth(), 292.0f);
		Table musicRow = new Table();
		musicRow.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectEffects.findRegion("set/set_f1")));
		Table musicTitle = new Table();
		musicTitle.setOrigin(Align.center);
		musicTitle.center();
		musicTitle.setWidth(214.0f);
		Table musicIconBox = new Table();
		musicIconBox.setOrigin(Align.center);
		musicIconBox.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectEffects.findRegion("set/set_f2")));
		Image musicIcon = new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/music2"));
		musicIcon.setOrigin(Align.center);
		musicIconBox.add(musicIcon);
		musicTitle.add(musicIconBox).padLeft(33.0f).padRight(33.0f);
		musicTitle.add(new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/music"))).padLeft(1.0f).padRight(40.0f);
		Table musicButtons = new Table();
		musicButtons.setOrigin(Align.center);
		TextureRegion onRegion = GameAssets.INSTANCE.selectEffects.findRegion("set/set_f3");
		TextureRegion offRegion = GameAssets.INSTANCE.selectEffects.findRegion("set/set_f4");
		Image musicOnBackground;
		if (GameSettings.instance.musicOn) {
			musicOnBackground = new Image(onRegion);
			musicOnButton = new ImageButton(new TextureRegionDrawable(onRegion));
		} else {
			musicOnBackground = new Image(offRegion);
			musicOnButton = new ImageButton(new TextureRegionDrawable(offRegion));
		}
		musicOnBackground.setName("bg_open_1");
		musicOnButton.setOrigin(Align.center);
		musicOnBackground.setPosition(0.0f, 0.0f);
		musicOnButton.addActor(musicOnBackground);
		Image musicOnText = new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/open"));
		musicOnText.setOrigin(Align.center);
		musicOnText.setPosition((musicOnButton.getWidth() / 2.0f) - (musicOnText.getWidth() / 2.0f),
				(musicOnButton.getHeight() / 2.0f) - (musicOnText.getHeight() / 2.0f));
		musicOnButton.addActor(musicOnText);
		Image musicOffBackground;
		if (GameSettings.instance.musicOn) {
			musicOffBackground = new Image(offRegion);
			musicOffButton = new ImageButton(new TextureRegionDrawable(offRegion));
		} else {
			musicOffBackground = new Image(onRegion);
			musicOffButton = new ImageButton(new TextureRegionDrawable(onRegion));
		}
		musicOffBackground.setName("bg_close_1");
		musicOffButton.setOrigin(Align.center);
		musicOffBackground.setPosition(0.0f, 0.0f);
		musicOffButton.addActor(musicOffBackground);
		Image musicOffText = new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/close"));
		musicOffText.setOrigin(Align.center);
		musicOffText.setPosition((musicOffButton.getWidth() / 2.0f) - (musicOffText.getWidth() / 2.0f),
				(musicOffButton.getHeight() / 2.0f) - (musicOffText.getHeight() / 2.0f));
		musicOffButton.addActor(musicOffText);
		musicOnButton.addListener(new SwitchBackgroundListener(onRegion, offRegion));
		musicOffButton.addListener(new BgToggleOneListener(offRegion, onRegion, dialog));
		musicButtons.add(musicOnButton).padRight(5.0f);
		musicButtons.add(musicOffButton).padLeft(5.0f);
		musicRow.add(musicTitle).left();
		musicRow.add(musicButtons).center().expandX();
		bodyTable.row();
		bodyTable.add(musicRow).pad(5.0f);
		Table voiceRow = new Table();
		voiceRow.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectEffects.findRegion("set/set_f1")));
		Table voiceTitle = new Table();
		voiceTitle.setOrigin(Align.center);
		voiceTitle.center();
		voiceTitle.setWidth(214.0f);
		Table voiceIconBox = new Table();
		voiceIconBox.setOrigin(Align.center);
		voiceIconBox.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectEffects.findRegion("set/set_f2")));
		Image voiceIcon = new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/vioce2"));
		voiceIcon.setOrigin(Align.center);
		voiceIconBox.add(voiceIcon);
		voiceTitle.add(voiceIconBox).padLeft(33.0f).padRight(33.0f);
		voiceTitle.add(new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/vioce"))).padLeft(1.0f).padRight(70.0f);
		Table voiceButtons = new Table();
		voiceButtons.setOrigin(Align.center);
		Image voiceOnBackground;
		if (GameSettings.instance.soundOn) {
			voiceOnBackground = new Image(onRegion);
			voiceOnButton = new ImageButton(new TextureRegionDrawable(onRegion));
		} else {
			voiceOnBackground = new Image(offRegion);
			voiceOnButton = new ImageButton(new TextureRegionDrawable(offRegion));
		}
		voiceOnBackground.setName("bg_open_2");
		voiceOnButton.setOrigin(Align.center);
		voiceOnBackground.setPosition(0.0f, 0.0f);
		voiceOnButton.addActor(voiceOnBackground);
		Image voiceOnText = new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/open"));
		voiceOnText.setOrigin(Align.center);
		voiceOnText.setPosition((voiceOnButton.getWidth() / 2.0f) - (voiceOnText.getWidth() / 2.0f),
				(voiceOnButton.getHeight() / 2.0f) - (voiceOnText.getHeight() / 2.0f));
		voiceOnButton.addActor(voiceOnText);
		Image voiceOffBackground;
		if (GameSettings.instance.soundOn) {
			voiceOffBackground = new Image(offRegion);
			voiceOffButton = new ImageButton(new TextureRegionDrawable(offRegion));
		} else {
			voiceOffBackground = new Image(onRegion);
			voiceOffButton = new ImageButton(new TextureRegionDrawable(onRegion));
		}
		voiceOffBackground.setName("bg_close_2");
		voiceOffButton.setOrigin(Align.center);
		voiceOffBackground.setPosition(0.0f, 0.0f);
		voiceOffButton.addActor(voiceOffBackground);
		Image voiceOffText = new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/close"));
		voiceOffText.setOrigin(Align.center);
		voiceOffText.setPosition((voiceOffButton.getWidth() / 2.0f) - (voiceOffText.getWidth() / 2.0f),
				(voiceOffButton.getHeight() / 2.0f) - (voiceOffText.getHeight() / 2.0f));
		voiceOffButton.addActor(voiceOffText);
		voiceOnButton.addListener(new BgToggleTwoOnListener(onRegion, offRegion));
		voiceOffButton.addListener(new BgToggleTwoOffListener(offRegion, onRegion));
		voiceButtons.add(voiceOnButton).padRight(5.0f);
		voiceButtons.add(voiceOffButton).padLeft(5.0f);
		voiceRow.add(voiceTitle);
		voiceRow.add(voiceButtons).expandX();
		// Spacer rows of 292 / 8 = 36.5 between the rows and before the footer.
		bodyTable.row().height(292.0f / 8.0f);
		bodyTable.add();
		bodyTable.row();
		bodyTable.add(voiceRow).center().pad(5.0f);
		Image footerImage = new Image(GameAssets.INSTANCE.selectEffects.findRegion("set/set_w3"));
		footerImage.setOrigin(Align.center);
		bodyTable.row().height(292.0f / 8.0f);
		bodyTable.add();
		bodyTable.row();
		bodyTable.add(footerImage).center();
		table.row().height(292.0f);
		table.add(bodyTable).padTop(10.0f).padBottom(10.0f);
		ImageButton imageButton = new ImageButton(
				new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("close3")));
		imageButton.setOrigin(Align.center);
		imageButton.setPosition((((float) GameAssets.INSTANCE.endEffects.findRegion("frame_end").getRegionWidth()) - imageButton
				.getWidth()) - 10.0f,
				((float) GameAssets.INSTANCE.endEffects.findRegion("frame_end").getRegionHeight()) - imageButton.getHeight());
		imageButton.addListener(new CancelDialogListener(dialog));
		table.addActor(imageButton);
		dialog.add(table);
		return dialog;
	}

	/**
	 * Fills every row and tier of upgradeCosts from payInterface.
	 */
	public static void loadUpgradeCosts() {
		for (int i = 0; i < upgradeCosts.length; i++) {
			for (int i2 = 0; i2 < upgradeCosts[i].length; i2++) {
				upgradeCosts[i][i2] = getStrengthPrice(i, i2);
			}
		}
	}

	public static int getEnGameToolNum(int i) {
		return BubbleGameMain.payInterface.getMsgEnGameToolNum(i);
	}

	/**
	 * Hands payInterface's pay types and counts to PayConstant. createGiftContent reads them back
	 * per gift id, so this must run before gift dialogs are built.
	 */
	public static void savePayInfo() {
		PayConstant.initPayType(BubbleGameMain.payInterface.getMsgPayType());
		PayConstant.initPayNum(BubbleGameMain.payInterface.getMsgPayNum());
	}

	/**
	 * Draws a prize by weight and moves it into slot i. The draw runs from 0 to the total
	 * inclusive and picks the first index whose running sum is at least the draw. With the default
	 * weights (total 1000), a draw of 250 passes 200 and stops at 300, which is index 1, worth
	 * 600. The last running sum equals the total, so the index stays in range.
	 */
	public static int rollPrize(int i) {
		int total = 0;
		int i3 = 0;
		for (int i4 = 0; i4 < prizeWeights.length; i4++) {
			total += prizeWeights[i4];
		}
		int random = MathUtils.random(0, total);
		int index = 0;
		int cumulative = 0;
		while (index < prizeWeights.length) {
			cumulative += prizeWeights[index];
			if (random <= cumulative) {
				break;
			}
			index++;
		}
		int prize = prizeValues[index];
		// The drawn pair is swapped into slot i, so card i holds the won value.
		if (i != index) {
			swapPrizes(index, i);
		}
		while (true) {
			int i8 = i3;
			if (i8 >= 9) {
				return prize;
			}
			i3 = i8 + 1;
		}
	}

	/**
	 * Copies prize values and weights from payInterface. Shorter lists leave the remaining
	 * defaults in place, and the lists must have at most nine entries.
	 */
	public static void loadPrizeTables() {
		int i = 0;
		for (int i2 = 0; i2 < BubbleGameMain.payInterface.getWinGoftGold().size; i2++) {
			prizeValues[i2] = BubbleGameMain.payInterface.getWinGoftGold().get(i2);
		}
		while (true) {
			int i3 = i;
			if (i3 < BubbleGameMain.payInterface.getWinGoftPro().size) {
				prizeWeights[i3] = BubbleGameMain.payInterface.getWinGoftPro().get(i3);
				i = i3 + 1;
			} else {
				return;
			}
		}
	}

	/**
	 * Action wrapping DisableAdCallback.
	 */
	public static Action createIdleAction() {
		return ActionFactory.create(new DisableAdCallback());
	}

	/**
	 * Fills contentTable for gift id i. Each entry of payNum picks an icon from itemIcons (valid
	 * values 0-5), and the matching entry of payType is the count shown. Both lists need as many
	 * entries as the layout reads: four for id 0, three for id 6, two for id 7, one for ids 1, 2,
	 * 4 and 10. Id 15 adds nothing.
	 */
	private static Table createGiftContent(int i) {
		int i2 = 0;
		float[] rowHeights = {33.0f, 50.0f, 178.0f, 82.0f};
		String[] contentRegionNames = {"logingift01", "rainbow02", "rainbow02", "recover01", "rainbow02", "icon_mm", "othergift01",
				"th01", "rainbow02", "linebox02", "rainbow02", "lucky02", "icon_mm", "icon_mm", "icon_mm"};
		String[] itemIcons = {"ball_d", "ball_r", "energy", "ball_g", "ball_z", "energy"};
		// Item indices and counts for this gift id, from PayConstant as filled by savePayInfo.
		IntArray payNum = PayConstant.getPayNum(i);
		IntArray payType = PayConstant.getPayType(i);
		Group gameGroup = new GameGroup();
		switch (i) {
		case 0:
			contentTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang3")));
			contentTable.row().height(rowHeights[0]);
			contentTable.add();
			contentTable.row().height(rowHeights[1]);
			gameGroup.setOrigin(Align.center);
			gameGroup.setSize(395.0f, 50.0f);
			Image image = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(contentRegionNames[i]));
			image.setOrigin(Align.center);
			// The header image is centered at x 197 in the 395-wide group and vertically within
			// the 50-tall row.
			image.setPosition(197.0f - (image.getWidth() / 2.0f), (rowHeights[1] / 2.0f) - (image.getHeight() / 2.0f));
			gameGroup.addActor(image);
			contentTable.add(gameGroup);
			Table table2 = new Table();
			table2.setSize(395.0f, 178.0f);
			table2.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(0)]))).right();
			NumberLabel countLabel = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel.setValue("x " + payType.get(0));
			countLabel.setAlign(0);
			table2.add(countLabel).left().expandX();
			table2.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(1)]))).padRight(5.0f)
					.right();
			NumberLabel countLabel2 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel2.setValue("x " + payType.get(1));
			countLabel2.setAlign(0);
			table2.add(countLabel2).left().expandX();
			table2.row();
			table2.add().height(30.0f);
			table2.row();
			table2.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(2)]))).padRight(10.0f)
					.right();
			Table table3 = new Table();
			table3.add(new Image(GameAssets.INSTANCE.supplyEffects.findRegion("logingift02")));
			NumberLabel countLabel3 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			// This count has no "x " prefix and sits next to the logingift02 image.
			countLabel3.setValue(payType.get(2));
			countLabel3.setAlign(0);
			table3.add(countLabel3);
			table2.add(table3).left();
			table2.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(3)]))).right();
			NumberLabel countLabel4 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel4.setValue("x " + payType.get(3));
			countLabel4.setAlign(0);
			table2.add(countLabel4).expandX().left();
			contentTable.row().height(rowHeights[2]);
			contentTable.add(table2);
			break;
		case 1:
			contentTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang3")));
			contentTable.row().height(rowHeights[0]);
			contentTable.add();
			contentTable.row().height(rowHeights[1]);
			gameGroup.setOrigin(Align.center);
			gameGroup.setSize(395.0f, 50.0f);
			Image image2 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(contentRegionNames[i]));
			image2.setOrigin(Align.center);
			image2.setPosition(197.0f - (image2.getWidth() / 2.0f), (rowHeights[1] / 2.0f) - (image2.getHeight() / 2.0f));
			gameGroup.addActor(image2);
			contentTable.add(gameGroup);
			Table table4 = new Table();
			table4.setSize(395.0f, 180.0f);
			Table table5 = new Table();
			table5.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(0)]))).right();
			NumberLabel countLabel5 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel5.setValue("x " + payType.get(0));
			countLabel5.setAlign(0);
			table5.add(countLabel5).left();
			table4.add(table5);
			table4.row().height(10.0f);
			table4.add();
			Image image3 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("rainbow03"));
			table4.row();
			table4.add(image3).center();
			table4.row().height(10.0f);
			table4.add();
			image2 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("rainbow04"));
			table4.row();
			table4.add(image2).center();
			contentTable.row();
			contentTable.add(table4).expand();
			break;
		case 2:
			contentTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang3")));
			contentTable.row().height(rowHeights[0]);
			contentTable.add();
			contentTable.row().height(rowHeights[1]);
			gameGroup.setOrigin(Align.center);
			gameGroup.setSize(395.0f, 50.0f);
			Image image4 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(contentRegionNames[i]));
			image4.setOrigin(Align.center);
			image4.setPosition(197.0f - (image4.getWidth() / 2.0f), (rowHeights[1] / 2.0f) - (image4.getHeight() / 2.0f));
			gameGroup.addActor(image4);
			contentTable.add(gameGroup);
			Table table6 = new Table();
			table6.setSize(395.0f, 180.0f);
			Table table7 = new Table();
			table7.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(0)]))).right();
			NumberLabel countLabel6 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel6.setValue("x " + payType.get(0));
			countLabel6.setAlign(0);
			table7.add(countLabel6).left();
			table6.add(table7);
			Image image5 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("metal02"));
			table6.row();
			table6.add(image5).center().padTop(20.0f);
			table6.row().height(20.0f);
			table6.add();
			image4 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("metal03"));
			table6.row();
			table6.add(image4).center().padBottom(-10.0f);
			contentTable.row();
			contentTable.add(table6).expand();
			break;
		case 3:
			// Ids 3 and 5 place contentRegionNames[5] as a free actor in a 160-tall row instead of
			// an item list.
			contentTable.row().height(160.0f);
			Image image6 = new Image(GameAssets.INSTANCE.commonEffects.findRegion(contentRegionNames[5]));
			image6.setOrigin(Align.center);
			image6.setScale(1.0f);
			image6.setPosition(-100.0f, 50.0f);
			contentTable.addActor(image6);
			contentTable.add();
			break;
		case 4:
			contentTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang3")));
			contentTable.row().height(rowHeights[0]);
			contentTable.add();
			contentTable.row().height(rowHeights[1]);
			gameGroup.setOrigin(Align.center);
			gameGroup.setSize(395.0f, 50.0f);
			Image image7 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(contentRegionNames[i]));
			image7.setOrigin(Align.center);
			image7.setPosition(197.0f - (image7.getWidth() / 2.0f), (rowHeights[1] / 2.0f) - (image7.getHeight() / 2.0f));
			gameGroup.addActor(image7);
			contentTable.add(gameGroup);
			Table table8 = new Table();
			table8.setSize(395.0f, 180.0f);
			Table table9 = new Table();
			table9.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(0)]))).right();
			NumberLabel countLabel7 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel7.setValue("x " + payType.get(0));
			countLabel7.setAlign(0);
			table9.add(countLabel7).left();
			table8.add(table9);
			Image image8 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("buygold02"));
			table8.row();
			table8.add(image8).center();
			table8.row().height(30.0f);
			table8.add();
			image7 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("buygold03"));
			table8.row();
			table8.add(image7).center().padBottom(-image7.getHeight());
			contentTable.row();
			contentTable.add(table8).expand();
			break;
		case 5:
			contentTable.row().height(160.0f);
			Image image9 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image9.setOrigin(Align.center);
			image9.setScale(0.8f);
			image9.setPosition(0.0f, 105.0f);
			Image image10 = new Image(GameAssets.INSTANCE.commonEffects.findRegion(contentRegionNames[i]));
			image10.setOrigin(Align.center);
			image10.setScale(1.0f);
			image10.setPosition(-100.0f, 50.0f);
			contentTable.addActor(image10);
			contentTable.add();
			Table table10 = new Table();
			GameAssets.INSTANCE.commonEffects.findRegion("kuang2");
			table10.row();
			break;
		case 6:
			contentTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang3")));
			contentTable.row().height(rowHeights[0]);
			contentTable.add();
			contentTable.row().height(rowHeights[1]);
			gameGroup.setOrigin(Align.center);
			gameGroup.setSize(395.0f, 50.0f);
			Image image11 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(contentRegionNames[i]));
			image11.setOrigin(Align.center);
			image11.setPosition(197.0f - (image11.getWidth() / 2.0f), (rowHeights[1] / 2.0f) - (image11.getHeight() / 2.0f));
			gameGroup.addActor(image11);
			contentTable.add(gameGroup);
			Table table11 = new Table();
			table11.setSize(395.0f, 180.0f);
			Table table12 = new Table();
			table12.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(0)]))).right();
			NumberLabel countLabel8 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel8.setValue("x " + payType.get(0));
			countLabel8.setAlign(0);
			table12.add(countLabel8).left().padRight(10.0f);
			table12.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(1)]))).right();
			NumberLabel countLabel9 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel9.setValue("x " + payType.get(1));
			countLabel9.setAlign(0);
			table12.add(countLabel9).left().padRight(10.0f);
			table12.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(2)]))).right();
			NumberLabel countLabel10 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel10.setValue("x " + payType.get(2));
			countLabel10.setAlign(0);
			table12.add(countLabel10).left().padRight(10.0f);
			table11.add(table12);
			table11.row().height(30.0f);
			table11.add();
			Image image12 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("othergift02"));
			table11.row();
			table11.add(image12).bottom().padBottom(-35.0f);
			contentTable.row();
			contentTable.add(table11).expand();
			break;
		case 7:
			Table table13 = new Table();
			table13.setOrigin(Align.center);
			Image image13 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image13.setOrigin(Align.center);
			image13.setScale(0.8f);
			image13.setPosition(10.0f, 115.0f);
			image13.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360.0f, 5.0f)));
			Image image14 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(contentRegionNames[i]));
			image14.setOrigin(Align.center);
			table13.add(image14);
			image14.addAction(EffectActions.repeatPulse());
			contentTable.add(table13).center();
			Table priceTable = new Table();
			priceTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang2")));
			Image image15 = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(0)]));
			NumberLabel countLabel11 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel11.setValue("x " + payType.get(0));
			countLabel11.setAlign(0);
			priceTable.add(image15).right();
			priceTable.add(countLabel11).left().padLeft(-10.0f);
			priceTable.add().width(40.0f);
			Image image16 = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(1)]));
			NumberLabel countLabel12 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel12.setValue("x " + payType.get(1));
			countLabel12.setAlign(0);
			priceTable.add(image16).left().padLeft(20.0f);
			priceTable.add(countLabel12).right();
			contentTable.row();
			contentTable.add(priceTable);
			break;
		case 8:
			// With the default values the total is 11000. setupWingGifts then builds the grid.
			totalPrizeGold = 0;
			while (i2 < prizeValues.length) {
				totalPrizeGold += prizeValues[i2];
				i2++;
			}
			setupWingGifts(contentTable, i);
			break;
		case 9:
			contentTable.row().height(160.0f);
			Image image17 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image17.setOrigin(Align.center);
			image17.setScale(0.8f);
			image17.setPosition(8.0f, 115.0f);
			Image image18 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(contentRegionNames[i]));
			image18.setOrigin(Align.center);
			image18.setPosition(155.0f, 245.0f);
			image18.addAction(EffectActions.repeatPulseForever(0.3f, 0.3f, 0.5f));
			contentTable.addActor(image18);
			contentTable.add();
			Table table14 = new Table();
			table14.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang2")));
			table14.add(new Image(GameAssets.INSTANCE.supplyEffects.findRegion("linebox03"))).center();
			Image image19 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("linebox04"));
			table14.row();
			table14.add(image19);
			contentTable.row();
			contentTable.add(table14).center();
			break;
		case 10:
			contentTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang3")));
			contentTable.row().height(rowHeights[0]);
			contentTable.add();
			contentTable.row().height(rowHeights[1]);
			gameGroup.setOrigin(Align.center);
			gameGroup.setSize(395.0f, 50.0f);
			Image image20 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(contentRegionNames[i]));
			image20.setOrigin(Align.center);
			image20.setPosition(197.0f - (image20.getWidth() / 2.0f), (rowHeights[1] / 2.0f) - (image20.getHeight() / 2.0f));
			gameGroup.addActor(image20);
			contentTable.add(gameGroup);
			Table table15 = new Table();
			table15.setSize(395.0f, 180.0f);
			Table table16 = new Table();
			table16.add(new Image(GameAssets.INSTANCE.bubbleEffects.findRegion(itemIcons[payNum.get(0)]))).right();
			NumberLabel countLabel13 = GameAssets.INSTANCE.numberEffects.createCountLabel();
			countLabel13.setValue("x " + payType.get(0));
			countLabel13.setAlign(0);
			table16.add(countLabel13).left();
			table15.add(table16);
			Image image21 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("bomb02"));
			table15.row();
			table15.add(image21).center().padTop(10.0f);
			table15.row().height(20.0f);
			table15.add();
			image20 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion("bomb03"));
			table15.row();
			table15.add(image20).center().padBottom(-20.0f);
			contentTable.row();
			contentTable.add(table15).expand();
			break;
		case 11:
			contentTable.row().height(160.0f);
			Image image22 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image22.setOrigin(Align.center);
			image22.setScale(0.8f);
			image22.setPosition(8.0f, 115.0f);
			contentTable.addActor(image22);
			Image image23 = new Image(GameAssets.INSTANCE.supplyEffects.findRegion(contentRegionNames[i]));
			image23.setOrigin(Align.center);
			image23.setPosition(100.0f, 175.0f);
			contentTable.addActor(image23);
			contentTable.add();
			Table table17 = new Table();
			table17.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang2")));
			table17.add(new Image(GameAssets.INSTANCE.supplyEffects.findRegion("lucky01"))).center();
			contentTable.row();
			contentTable.add(table17).center().padBottom(-30.0f);
			break;
		case 12:
		case 13:
		case 14:
			contentTable.row().height(160.0f);
			Image image24 = new Image(GameAssets.INSTANCE.commonEffects.findRegion("supply_light"));
			image24.setOrigin(Align.center);
			image24.setScale(0.8f);
			image24.setPosition(18.0f, 85.0f);
			contentTable.addActor(image24);
			Image image25 = new Image(GameAssets.INSTANCE.commonEffects.findRegion(contentRegionNames[i]));
			image25.setOrigin(Align.center);
			image25.setPosition(100.0f, 135.0f);
			contentTable.addActor(image25);
			contentTable.add();
			Table table18 = new Table();
			table18.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonEffects.findRegion("kuang2")));
			table18.add(new Image(GameAssets.INSTANCE.supplyEffects.findRegion("str01"))).center();
			contentTable.row();
			contentTable.add(table18).center().padBottom(-20.0f);
			break;
		case 16:
			contentTable.row().height(160.0f);
			Image image26 = new Image(GameAssets.INSTANCE.commonEffects.findRegion(contentRegionNames[5]));
			image26.setOrigin(Align.center);
			image26.setScale(1.0f);
			image26.setPosition(105.0f, 140.0f);
			contentTable.add();
			Table table19 = new Table();
			TextureRegion frameRegion = GameAssets.INSTANCE.commonEffects.findRegion("kuang2");
			frameRegion.setRegionHeight((int) (1.0d * ((double) frameRegion.getRegionHeight())));
			table19.setBackground(new TextureRegionDrawable(frameRegion));
			table19.setOrigin(Align.center);
			Image image27 = new Image(GameAssets.INSTANCE.uiEffects.findRegion("str_watch"));
			table19.row();
			// The scale is 1.6 because a new image's scaleY is 1, and each line is as wide as the
			// frame.
			table19.add(createLabel("Watch the ads can get", Color.WHITE, (float) (((double) image27.getScaleY()) * 1.6d))).center().width(frameRegion.getRegionWidth());
			table19.row();
			table19.add(createLabel("200 gold every day.", Color.WHITE, (float) (((double) image27.getScaleY()) * 1.6d))).center().width(frameRegion.getRegionWidth());
			contentTable.row();
			contentTable.add(table19).center();
			break;
		}
		return contentTable;
	}

	/**
	 * Drops all cached dialog actors (level dialog parts, wheel, upgrade and label caches), so
	 * later builders start from fresh actors.
	 */
	public static void resetAll() {
		clearAllViews();
		clearWheelViews();
		clearUpgradeViews();
		clearLabelViews();
	}

	/**
	 * Parses data/lose_ani.json and rebuilds loseAnimGroup at 180 by 158, matching the 158-tall
	 * lose screen row. An existing group is reused after being detached and emptied.
	 */
	public static void loadLoseAnimation() {
		loseAnimJson = new JsonReader().parse(Gdx.files.internal("data/lose_ani.json"));
		if (loseAnimGroup == null) {
			loseAnimGroup = new GameGroup();
		} else {
			loseAnimGroup.remove();
			loseAnimGroup.clear();
		}
		loseAnimGroup.setSize(180.0f, 158.0f);
		addActorsFromJson(loseAnimGroup, loseAnimJson, GameAssets.INSTANCE.endEffects.atlas);
	}

	/**
	 * Shuffles the first i prize pairs from the end: step k swaps index i-1-k with a random index
	 * from 0 to i-1-k. For i of 9, the first step swaps index 8 with one of 0 to 8, the next swaps
	 * index 7 with one of 0 to 7, and the last swaps 0 with itself.
	 */
	private static void shuffleWeights(int i) {
		int i2;
		int i3 = 0;
		int i4 = i;
		while (true) {
			int i5 = i4;
			i2 = i3;
			i3 = i5;
			if (i2 < i) {
				int random = (int) (Math.random() * ((double) i3));
				i3--;
				swapPrizes(random, i3);
				i4 = i3;
				i3 = i2 + 1;
			} else {
				return;
			}
		}
	}

	/**
	 * Returns false for every id, so the upgrade rows show the tier cost rather than a buy image.
	 */
	static boolean isSoldOut(int i) {
		switch (i) {
		default:
			return false;
		}
	}

	/**
	 * Rebuilds the spin button as a price counter plus a gold icon. clearChildren keeps the
	 * table's listeners, so SpinListener stays attached.
	 */
	private static void refreshSpinButton() {
		spinButtonTable.clearChildren();
		if (spinCostCounter != null) {
			spinCostCounter.clear();
			spinCostCounter = null;
		}
		if (spinGoldIcon != null) {
			spinGoldIcon.clear();
			spinGoldIcon = null;
		}
		spinCostCounter = GameAssets.INSTANCE.numberEffects.createGoldLabel();
		spinCostCounter.setValue(getSpinPrice(PlayData.getSpinTimes()));
		spinButtonTable.add(spinCostCounter).padRight(10.0f).padBottom(0.0f);
		spinGoldIcon = new Image(GameAssets.INSTANCE.bubbleEffects.findRegion("icon_gold"));
		spinButtonTable.add(spinGoldIcon).padLeft(5.0f).padBottom(-2.0f);
		spinButtonTable.setTouchable(Touchable.enabled);
	}

	/**
	 * Clears and nulls the level dialog caches: the labels, the frame and content tables, the buy
	 * button and the card-grid actors.
	 */
	private static void clearAllViews() {
		if (descLabel != null) {
			descLabel.clear();
			descLabel = null;
		}
		if (bottomLabel != null) {
			bottomLabel.clear();
			bottomLabel = null;
		}
		if (frameTable != null) {
			frameTable.clear();
			frameTable = null;
		}
		if (contentTable != null) {
			contentTable.clear();
			contentTable = null;
		}
		if (supplyButton != null) {
			supplyButton.clear();
			supplyButton = null;
		}
		if (wingBanner != null) {
			wingBanner.clear();
			wingBanner = null;
		}
		if (sparkGroup != null) {
			sparkGroup.clear();
			sparkGroup = null;
		}
	}
}
