package com.evrofen.game.ui;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.view.WorldRenderer;
import com.evrofen.game.bubble.screens.MapScreen;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AndroidHost;

/**
 * The jobs of the game world, played by taps on AndroidLauncher. Screen y runs down, so a point
 * at layout y is tapped at 960 - y.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private AndroidHost h;

	private GameConfig world() {
		return WorldRenderer.worldController.world;
	}

	/**
	 * Starts the app, opens the map and plays the level through the map's level and play calls,
	 * then taps past the goal banner.
	 */
	private void play(int level) {
		h = AndroidHost.start();
		// Textures load on the asset manager's own thread, so frames run until the menu opens.
		h.runUntil(() -> BubbleGameMain.curScreen == SceneId.MENU_ID, 120);
		assertEquals(SceneId.MENU_ID, BubbleGameMain.curScreen);
		BubbleGameMain game = (BubbleGameMain) Gdx.app.getApplicationListener();
		game.setScreen(new MapScreen(game), null);
		h.frame();
		PlayData.setBallColorRate(0);
		PlayData.setBallThunderRate(0);
		PlayData.setEnergy(5);
		PlayData.newLevelData(level);
		MapScreen.me.onLevelClicked(level);
		h.frame();
		MapScreen.me.onPlayClicked();
		h.frame();
		// The tutorial's test taps its first step as soon as it shows, fade-in or not.
		if (PlayData.getCurPlayLevelPoint().getLevelType() == 1)
			return;
		h.frame(0.5f);
		h.frame(0.5f);
		h.frame(0.5f);
		// A level whose "mystic" flag offers a box at the start pauses on it; its close button goes on.
		if (GameWorldController.paused)
			tapActor(WorldRenderer.stageFront, ClearSceneListener.class);
		h.tap(270, 480);
		assertEquals(GameState.GS_SHOWTARGET, world().gameState);
		h.tap(270, 480);
		h.frame();
		assertEquals(GameState.GS_RUN, world().gameState);
	}

	@After
	public void stop() {
		if (h != null)
			h.stop();
	}

	private void shootAt(float x, float y) {
		h.tap(x, 960 - y);
	}

	private int bubbles() {
		int n = 0;
		for (Boss[] row : world().board.cells)
			for (Boss b : row)
				if (b != null)
					n++;
		return n;
	}

	private static Actor find(Group group, Class<? extends EventListener> type) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible())
				continue;
			for (EventListener listener : actor.getListeners())
				if (type.isInstance(listener))
					return actor;
			if (actor instanceof Group) {
				Actor found = find((Group) actor, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private void tapActor(Stage stage, Class<? extends EventListener> type) {
		Actor actor = find(stage.getRoot(), type);
		assertNotNull(type.getSimpleName(), actor);
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(p);
		h.tap(p.x, p.y);
	}

	private void clearBoard() {
		Boss[][] cells = world().board.cells;
		for (int i = 0; i < cells.length; i++)
			for (int j = 0; j < cells[i].length; j++)
				if (cells[i][j] != null) {
					cells[i][j].remove();
					cells[i][j] = null;
				}
	}

	@Test
	public void aimBounceShootAttachAndSwap() {
		play(2);
		GameConfig w = world();
		GameWorldController c = WorldRenderer.worldController;
		int balls = w.board.condition.targetCount;
		h.touch(MotionEvent.ACTION_DOWN, 400, 960 - 500);
		h.touch(MotionEvent.ACTION_MOVE, 540, 960 - 250);
		assertEquals(18.4f, w.rotationAngle, 0.5f);
		assertTrue(c.trajectoryPoints.size > 4);
		w.current = BubbleKind.COLOR4;
		BubbleKind next = w.next;
		int before = bubbles();
		h.touch(MotionEvent.ACTION_UP, 540, 960 - 250);
		assertTrue(w.shotVX > 0);
		h.run(0.25f);
		assertNotNull(w.shot);
		assertTrue("bounced off the right wall", w.shotVX < 0);
		h.run(2);
		assertNull(w.shot);
		assertEquals(before + 1, bubbles());
		assertEquals(balls - 1, w.board.condition.targetCount);
		assertEquals(next, w.current);

		BubbleKind a = w.current, b = w.next;
		tapActor(WorldRenderer.me.stageBack, ExchangeClickListener.class);
		assertEquals(b, w.current);
		assertEquals(a, w.next);
	}

	@Test
	public void threeOfAColourPopAndTheUnhungFallIntoABin() {
		play(2);
		GameConfig w = world();
		clearBoard();
		new PlaceBubbleTask(w, new GridCell(0, 3), BubbleKind.COLOR0).run();
		new PlaceBubbleTask(w, new GridCell(0, 4), BubbleKind.COLOR0).run();
		new PlaceBubbleTask(w, new GridCell(1, 3), BubbleKind.COLOR2).run();
		w.current = BubbleKind.COLOR0;
		h.run(0.5f);
		long total = PlayData.getTotalScore();
		Vector2 target = BoardGeometry.gridToPixel(0, 5);
		shootAt(target.x, target.y - 100);
		h.run(1);
		assertEquals(0, bubbles());
		assertEquals(1, w.falling.size);
		assertEquals(30, PlayData.getCurPlayLevelData().getScore());
		assertTrue("score pop-ups", GameWorldController.hintLayer.getChildren().size > 0);
		h.run(3);
		assertEquals(0, w.falling.size);
		int binScore = PlayData.getCurPlayLevelData().getScore() - 30;
		assertTrue(binScore == 10 || binScore == 20 || binScore == 50);
		assertEquals(total + binScore, PlayData.getTotalScore());
	}

	@Test
	public void hittingTheKeyWinsAndGivesStars() {
		play(4);
		GameConfig w = world();
		assertTrue(BoardSize.isKeyUnlocked());
		w.current = BubbleKind.COLOR4;
		Vector2 key = BoardGeometry.gridToPixel(4, 4);
		shootAt(key.x, key.y);
		h.run(1);
		assertTrue(w.keyFreed);
		assertEquals(100, w.getPbProgress(), 0.01f);
		h.run(4);
		assertEquals(GameState.GS_WIN, w.gameState);
		assertTrue(PlayData.getCurPlayLevelData().getScore() > 500);
		h.run(6);
		assertTrue(PlayData.getCurPlayLevelData().getStars() >= 1);
	}

	/** Two red bubbles on the top row, one red shot at their right; what hangs below them falls. */
	private void shootThirdRed(BubbleKind... hanging) {
		GameConfig w = world();
		clearBoard();
		new PlaceBubbleTask(w, new GridCell(0, 4), BubbleKind.COLOR0).run();
		new PlaceBubbleTask(w, new GridCell(0, 5), BubbleKind.COLOR0).run();
		int[][] below = {{1, 3}, {2, 3}, {2, 4}};
		for (int i = 0; i < hanging.length; i++)
			new PlaceBubbleTask(w, new GridCell(below[i][0], below[i][1]), hanging[i]).run();
		w.current = BubbleKind.COLOR0;
		h.run(0.5f);
		Vector2 target = BoardGeometry.gridToPixel(0, 6);
		shootAt(target.x, target.y - 100);
		for (int i = 0; i < 600 && w.gameState == GameState.GS_RUN; i++)
			h.frame();
	}

	@Test
	public void reachingThePointsWinsTheBallCountAndTheTimeLevel() {
		for (int level = 2; level <= 3; level++) {
			play(level);
			GameConfig w = world();
			PlayData.getCurPlayLevelData().setScore(w.board.condition.targetPoints - 30);
			shootThirdRed();
			assertEquals(GameState.GS_WIN, w.gameState);
			h.run(2);
			assertNotNull("the win dialog", find(WorldRenderer.stageFront.getRoot(), ContinueAdListener.class));
		}
	}

	@Test
	public void mushroomsFallenIntoTheBinsWinTheMushroomLevelAndLevel16OffersTheSuperBox() {
		for (int level : new int[] {6, 16}) {
			play(level);
			GameConfig w = world();
			// Levels 6 and 16 ask for two mushrooms of the first kind and one of the second.
			shootThirdRed(BubbleKind.MUSHROOM0, BubbleKind.MUSHROOM0, BubbleKind.MUSHROOM1);
			assertEquals(GameState.GS_WIN, w.gameState);
			assertArrayEquals(new String[] {"2/2", "1/1", "0/0", "0/0", "0/0"}, w.board.condition.getMushroomLabels());
			assertEquals(100, w.getPbProgress(), 0.01f);
		}
		// Level 16's "superbox" flag offers the super box on a win; taking it marks it taken, then the win dialog.
		Stage stage = WorldRenderer.stageFront;
		h.run(1);
		assertSame(stage, GuiTools.levelDialog.getStage());
		assertNull(find(stage.getRoot(), ContinueAdListener.class));
		assertFalse(PlayData.isGetSuperBox(16));
		tapActor(stage, PayClickListener.class);
		h.run(1);
		assertTrue(PlayData.isGetSuperBox(16));
		assertNotNull(find(stage.getRoot(), ContinueAdListener.class));
	}

	@Test
	public void winOnACardGridLevelOffersTheGridWhoseCardPaysGoldThenTheWinDialog() {
		play(5);
		GameConfig w = world();
		Stage stage = WorldRenderer.stageFront;
		// Level 5's "finish" flag asks for the card grid on a win; the last boss hit wins.
		lastBossHit(w);
		assertEquals(GameState.GS_WIN, w.gameState);
		h.run(1);
		assertSame(stage, GuiTools.levelDialog.getStage());
		assertNull("the win dialog waits for the grid", find(stage.getRoot(), ContinueAdListener.class));
		int gold = PlayData.getTotalGold(), prizes = GuiTools.totalPrizeGold;
		// A card is a sizeless group; its face image is what a tap hits.
		Actor card = find(stage.getRoot(), ItemUseListener.class);
		Vector2 p = ((Group) card).getChild(0).localToStageCoordinates(new Vector2(20, 20));
		stage.stageToScreenCoordinates(p);
		h.tap(p.x, p.y);
		h.run(3);
		assertTrue("the card's gold is paid", PlayData.getTotalGold() > gold);
		assertEquals(gold + prizes - GuiTools.totalPrizeGold, PlayData.getTotalGold());
		tapActor(stage, ClearSceneListener.class);
		h.run(1);
		assertNotNull(find(stage.getRoot(), ContinueAdListener.class));
	}

	/** Level 5's boss takes its last hit from a landed shot, then the frames run until the win. */
	private void lastBossHit(GameConfig w) {
		w.bossHits = w.board.boss.requiredHits - 1;
		w.current = BubbleKind.COLOR4;
		Vector2 boss = BoardGeometry.gridToPixel(2, 4);
		shootAt(boss.x, boss.y);
		for (int i = 0; i < 600 && w.gameState != GameState.GS_WIN; i++)
			h.frame();
	}

	/** A card armed once more replays its slot's flip rather than one the first run gave back to the pool. */
	@Test
	public void aCardArmedAgainReplaysItsFlip() {
		ActionSequencer card = new ActionSequencer();
		card.setAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleBy(-0.4f, 0, 0.2f)), 0);
		for (int run = 1; run <= 2; run++) {
			card.setRunning(true);
			for (int i = 0; i < 30; i++)
				card.act(1 / 60f);
			assertEquals(1 - 0.4f * run, card.getScaleX(), 0.001f);
		}
	}

	@Test
	public void theFreeGoldOfferShowsItsPriceAfterTheCardGrid() {
		// The first offer makes the price image; the second grid hides it for its own use.
		for (int k = 0; k < 2; k++) {
			play(5);
			lastBossHit(world());
			h.run(1);
			assertSame(WorldRenderer.stageFront, GuiTools.levelDialog.getStage());
			tapActor(WorldRenderer.stageFront, ClearSceneListener.class);
			h.run(3);
			tapActor(WorldRenderer.stageFront, ReturnAdListener.class);
			h.run(1);
			tapActor(MapScreen.me.stage, DialogClickListener.class);
			h.run(1);
			assertSame(MapScreen.me.stage, GuiTools.priceImage.getStage());
		}
		assertTrue(GuiTools.priceImage.isVisible());
	}

	@Test
	public void itemsChangeTheShotAndSpendStock() {
		play(2);
		GameConfig w = world();
		Stage stage = WorldRenderer.stageFront;
		PlayData.setLevelRainbowCount(1);
		tapActor(stage, RainbowClickListener.class);
		assertEquals(BubbleKind.RAINBOW, w.current);
		assertEquals(0, PlayData.getLevelRainbowCount());
		PlayData.setLevelMetalCount(1);
		tapActor(stage, MetalClickListener.class);
		assertEquals(BubbleKind.METAL, w.current);
		assertEquals(0, PlayData.getLevelMetalCount());
		PlayData.setLevelBombCount(0);
		PlayData.setBallBombCount(1);
		tapActor(stage, BombClickListener.class);
		assertEquals(BubbleKind.BOMB, w.current);
		assertEquals(0, PlayData.getBallBombCount());

		int before = bubbles();
		shootAt(270, 700);
		h.run(1);
		assertTrue("the bomb broke several bubbles", bubbles() < before - 3);

		w.berserk = 100;
		tapActor(stage, BerserkClickListener.class);
		assertEquals(BubbleKind.BOMB, w.current);
		assertEquals(0, w.getBerserkProgress(), 0);
	}

	/** A bomb's blast shakes the camera for a moment, and then it comes to rest. */
	@Test
	public void aBlastShakesTheCameraThenItComesToRest() {
		play(2);
		PlayData.setLevelBombCount(0);
		PlayData.setBallBombCount(1);
		tapActor(WorldRenderer.stageFront, BombClickListener.class);
		shootAt(270, 700);
		h.run(2);
		assertEquals(-1, world().shakeCounter);
		assertEquals(0, WorldRenderer.worldController.camera.shakeX, 0);
	}

	@Test
	public void pauseResumeLoseAndContinueForGold() {
		play(3);
		GameConfig w = world();
		Stage stage = WorldRenderer.stageFront;
		tapActor(stage, PauseClickListener.class);
		assertTrue(GameWorldController.paused);
		float time = w.board.condition.timeSeconds;
		h.run(1);
		assertEquals(time, w.board.condition.timeSeconds, 0);
		tapActor(stage, ResumeListener.class);
		h.run(1);
		assertFalse(GameWorldController.paused);
		assertTrue(w.board.condition.timeSeconds < time);

		for (int i = 0; i < 300 && w.gameState != GameState.GS_LOSE; i++)
			h.frame(0.25f);
		assertEquals(GameState.GS_LOSE, w.gameState);
		h.run(1);
		PlayData.setTotalGold(500);
		tapActor(stage, PayClickListener.class);
		h.run(1);
		assertEquals(GameState.GS_RUN, w.gameState);
		assertEquals(200, PlayData.getTotalGold());
		assertTrue(w.board.condition.timeSeconds > 0);
		assertTrue(w.canReborn());
	}

	@Test
	public void tutorialRunsItsStepsToTheEndThenPlayWinsAndTheDoneFlagIsSaved() {
		play(1);
		GameConfig w = world();
		Stage stage = WorldRenderer.stageFront;
		for (int step = 0; step <= 9; step++) {
			for (int i = 0; i < 600 && !GuideView.isGuideShown(); i++) {
				h.frame();
				if (w.gameState.isTarget() && find(stage.getRoot(), DismissTableClickListener.class) != null)
					tapActor(stage, DismissTableClickListener.class);
			}
			assertTrue("step " + step, GuideView.isGuideShown());
			if (step == 3)
				assertTrue(PlayData.getLevelRainbowCount() > 0);
			if (step == 8)
				w.berserk = 100;
			tapActor(stage, GuideClickListener.class);
			assertTrue(PlayData.getIsTeachPoint(step));
		}
		assertTrue(GuideView.allStepsTaught());
		assertTrue(GameWorldController.inputEnabled);
		// Level 1's boss takes more hits than the guide's five shots, so only play after it wins.
		h.run(3);
		assertEquals(GameState.GS_RUN, w.gameState);
		w.bossHits = w.board.boss.requiredHits;
		for (int i = 0; i < 600 && w.gameState != GameState.GS_WIN; i++)
			h.frame();
		assertEquals(GameState.GS_WIN, w.gameState);
		assertTrue(new JsonReader().parse(SaveFileCodec.load(Gdx.files.local(LevelMapTest.SAVE))).getBoolean("is_teach"));
	}

	@Test
	public void loadedGuideIsSavedAndReadsBackTheSame() {
		h = AndroidHost.start();
		h.runUntil(() -> BubbleGameMain.curScreen == SceneId.MENU_ID, 120);
		int steps = PlayData.getGuidePoint().getPoints().size();
		String last = PlayData.getGuidePoint().getPoints().get(steps - 1).getLabel().getText();
		Gdx.files.local("guide/guide.json").delete();
		PlayData.saveGuide();
		PlayData.loadGuide(Gdx.files.local("guide/guide.json").readString());
		assertEquals(steps, PlayData.getGuidePoint().getPoints().size());
		assertEquals(last, PlayData.getGuidePoint().getPoints().get(steps - 1).getLabel().getText());
	}

	/** A guide step may prompt with text alone, with no icon beside it. */
	@Test
	public void aGuideStepWithTextButNoIconShowsAndTakesItsTap() {
		play(1);
		PlayData.loadGuide(Gdx.files.internal("guide/guide.json").readString().replace(", \"prompt_file\": \"fresh03\"", ""));
		for (int i = 0; i < 600 && !GuideView.isGuideShown(); i++)
			h.frame();
		assertTrue(GuideView.isGuideShown());
		tapActor(WorldRenderer.stageFront, GuideClickListener.class);
		assertTrue(PlayData.getIsTeachPoint(0));
	}

	/** A pooled frame table obtained again shows the new animation's frames and no others. */
	@Test
	public void aFrameTableObtainedAgainHoldsOnlyItsNewFrames() {
		TextureRegion first = new TextureRegion(), second = new TextureRegion();
		AnimatedImageTable table = AnimatedImageTable.obtain();
		table.setAnimation(new Animation<TextureRegion>(0.1f, first), 3);
		table.release();
		table = AnimatedImageTable.obtain();
		table.setAnimation(new Animation<TextureRegion>(0.1f, second), 2);
		assertEquals(2, table.getChildren().size);
		for (Actor frame : table.getChildren())
			assertSame(second, ((TextureRegionDrawable) ((Image) frame).getDrawable()).getRegion());
	}

	@Test
	public void groupsFollowHexNeighboursAndOnlyTheUnhungDrop() {
		play(2);
		GameConfig w = world();
		clearBoard();
		// Row 1 is shifted right, so (1, 2) touches (0, 2) and (0, 3), and (2, 2) touches (1, 1) and (1, 2).
		Boss[][] cells = w.board.cells;
		int[][] red = {{0, 2}, {1, 2}, {2, 2}, {2, 4}};
		for (int[] p : red) {
			cells[p[0]][p[1]] = GameConfig.createBubble(BubbleKind.COLOR1, BoardGeometry.gridToPixel(p[0], p[1]));
			cells[p[0]][p[1]].setGridPosition(p[0], p[1]);
		}
		assertEquals(3, w.findGroup(0, 2).size);
		assertEquals(1, w.findGroup(2, 4).size);
		w.dropUnhung();
		assertNull("(2, 4) hangs from nothing", cells[2][4]);
		assertNotNull(cells[2][2]);
		assertEquals(1, w.falling.size);
	}

	@Test
	public void aimingLineBendsAtTheSideWall() {
		play(2);
		GameWorldController c = WorldRenderer.worldController;
		h.touch(MotionEvent.ACTION_DOWN, 400, 960 - 500);
		h.touch(MotionEvent.ACTION_MOVE, 270 + 259.8f, 960 - 310);
		float aim = world().rotationAngle;
		assertEquals(30, aim, 0.5f);
		// The wall is (270 - radius) px to the side, reached after that / cos(aim) along the ray.
		float wall = (270 - GameConfig.cellSize) / MathUtils.cosDeg(aim);
		int i = 2;
		while (c.trajectoryPoints.get(i + 1) == 0) {
			assertTrue(c.trajectoryPoints.get(i) <= wall + 0.01f);
			i += 2;
		}
		// The first dot past the wall lies on the reflected ray, turned by 180 - 2 * aim.
		float dx = c.trajectoryPoints.get(i) - wall, dy = c.trajectoryPoints.get(i + 1);
		assertEquals(180 - 2 * aim, MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees, 0.1f);
		h.touch(MotionEvent.ACTION_UP, 270 + 259.8f, 960 - 310);
	}
}
