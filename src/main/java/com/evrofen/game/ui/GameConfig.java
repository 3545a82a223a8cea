package com.evrofen.game.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.evrofen.game.bubble.game.model.PlayData;

/**
 * The game world of one level: board, shooter, shot, items, goals and scoring. Board geometry is in
 * the 540×960 layout (y up); the physics world, where dropped bubbles fall into the five bins,
 * uses metres of 27 px.
 */
public class GameConfig {
	/** Bubble radius: 21 radii span the 540 px width. */
	public static float cellSize = 540f / 21f;
	public static float columnSpacing = cellSize * 2;
	public static float rowSpacing = cellSize * 1.7320508f;
	/** Top of row 0, just under the top bar. */
	public static float boardTop = 865;
	/** World size in metres. */
	public static float worldWidth = 20, worldHeight = 960f / 27f;
	public static float wallOffset = cellSize / 27f;
	public static float aimLength = 22, aimScale = 1, dotSpacing = 1.2f, aimScaleStep = 0.015f;
	public static float baseZoom = 1;
	public static float designWidth = 540, designHeight = 960;
	/** Widths of the five bins, in radii. */
	public static int[] ballSteps = {3, 4, 7, 4, 3};
	public static Screen currentScreen;

	static final float SHOT_SPEED = 1400;
	/** A bubble reaching below this warning line loses the level. */
	static final float LINE_Y = 240;
	/** A falling bubble is in its bin once its centre is below this. */
	static final float BIN_Y = 71;
	static final float PPM = 27;

	public static class Condition {
		public int targetCount;
		public int targetPoints;
		public float timeSeconds;
		public int[] mushroomCounts = new int[5];
		final int[] mushroomGot = new int[5];
		int mainType, subType;
		boolean ballLimit, timeLimit;

		/** True when the level limits the balls. */
		public boolean hasScoreCondition() {
			return ballLimit;
		}

		public boolean hasTimeCondition() {
			return timeLimit;
		}

		public int getTimeLimit() {
			return MathUtils.ceil(Math.max(timeSeconds, 0));
		}

		public int getMainType() {
			return mainType;
		}

		public int getSubType() {
			return subType;
		}

		public String[] getMushroomLabels() {
			String[] labels = new String[mushroomCounts.length];
			for (int i = 0; i < labels.length; i++)
				labels[i] = Math.min(mushroomGot[i], mushroomCounts[i]) + "/" + mushroomCounts[i];
			return labels;
		}
	}

	public static class Board {
		public Texture backgroundTexture;
		public Condition condition = new Condition();
		public Boss boss;
		public Boss[][] cells = new Boss[BoardSize.rows][BoardSize.columns];
		public int maxRow;
		boolean hasKey;

		public boolean hasBoss() {
			return boss != null;
		}
	}

	public GameState gameState = GameState.GS_INIT;
	public int shakeCounter;
	public float aimAngle = 90, rotationAngle = 90;
	public final CameraTarget shooter = new CameraTarget(270, 160);
	/** The ball on the shooter and its state machine are the shooter's. */
	public final CameraTarget currentBall = shooter, stateMachine = shooter;
	public final Board board = new Board();
	public final Group bubbleLayer = new Group();
	/** Colours on the board, from which the shooter is loaded. */
	public final List<BubbleKind> readyBalls = new ArrayList<BubbleKind>();
	public boolean itemTipPending;

	final GameWorldController controller;
	final Group effectLayer = new Group();
	final Array<Boss> falling = new Array<Boss>();
	BubbleKind current, next;
	Boss shot;
	float shotVX, shotVY;
	boolean shotBerserk, berserkNext;
	float berserk, rainbowTime;
	int bossHits;
	boolean keyFreed, crossed, rebornUsed;
	/** A shake starts at the next renderer bind, so the renderer sees counts 1 to 20. */
	boolean shakePending;
	/** 0 while playing, 1 won, 2 lost; the state follows once the board is idle. */
	int result;
	private boolean levelWon, levelLost;
	private int hitRow, hitCol;

	public GameConfig(GameWorldController controller) {
		this.controller = controller;
		loadLevel(PlayData.getCurPlayLevelPoint().json, PlayData.getCurPlayLevelPoint().getStageType().code);
		createBins();
		// Without the tracer line (bought, or given for the level) the dots stop short.
		aimScale = PlayData.getBuyAimingLine() > 0 || PlayData.getLevelAimingLine() > 0 ? 1 : 0.4f;
		refreshBoard();
		current = nextBall();
		next = nextBall();
		// The renderer builds the shooter, pots and panels on a restart request.
		controller.requestRestart();
	}

	/**
	 * Reads the board from the level's json: "rows" (one string a row, a character a cell, see
	 * BubbleKind codes, '.' empty, 'B' the boss), "balls", "time", "points", "mushrooms" and
	 * "boss" {"pic", "hits"}.
	 */
	void loadLevel(JsonValue json, int stageCode) {
		Condition c = board.condition;
		c.mainType = stageCode / 10;
		c.subType = stageCode % 10;
		c.ballLimit = json.has("balls");
		c.targetCount = json.getInt("balls", 0);
		c.timeLimit = json.has("time");
		c.timeSeconds = json.getFloat("time", 0);
		c.targetPoints = json.getInt("points", 0);
		if (json.has("mushrooms"))
			c.mushroomCounts = json.get("mushrooms").asIntArray();
		board.backgroundTexture = new Texture(Gdx.files.internal(json.getString("background", "textures/play_bg.png")));
		if (json.has("boss")) {
			JsonValue b = json.get("boss");
			board.boss = Boss.obtain(BubbleKind.BOSS);
			board.boss.region = GameAssets.INSTANCE.bossAtlasEffects.findRegion(b.getString("pic"));
			board.boss.requiredHits = b.getInt("hits", 1);
		}
		BoardSize.keyUnlocked = false;
		float minX = 540, maxX = 0, minY = 960, maxY = 0;
		JsonValue rows = json.get("rows");
		for (int i = 0; rows != null && i < rows.size && i < BoardSize.rows; i++) {
			String row = rows.getString(i);
			for (int j = 0; j < row.length() && j < BoardSize.columns; j++) {
				BubbleKind kind = BubbleKind.fromCode(row.charAt(j));
				if (kind == null)
					continue;
				Vector2 p = BoardGeometry.gridToPixel(i, j);
				if (kind == BubbleKind.BOSS) {
					if (board.boss == null)
						continue;
					board.cells[i][j] = board.boss;
					minX = Math.min(minX, p.x);
					maxX = Math.max(maxX, p.x);
					minY = Math.min(minY, p.y);
					maxY = Math.max(maxY, p.y);
					continue;
				}
				Boss bubble = createBubble(kind, p);
				bubble.setGridPosition(i, j);
				board.cells[i][j] = bubble;
				bubbleLayer.addActor(bubble);
				if (kind == BubbleKind.KEY) {
					board.hasKey = true;
					BoardSize.keyUnlocked = true;
				}
			}
		}
		if (board.boss != null && maxX >= minX) {
			board.boss.setBounds(minX - cellSize, minY - cellSize, maxX - minX + 2 * cellSize, maxY - minY + 2 * cellSize);
			board.boss.setOrigin(board.boss.getWidth() / 2, board.boss.getHeight() / 2);
			bubbleLayer.addActor(board.boss);
		}
	}

	/**
	 * Side walls, the floor and the dividers between the five bins.
	 */
	private void createBins() {
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		Body body = controller.physicsWorld.createBody(def);
		EdgeShape edge = new EdgeShape();
		edge.set(0, 0, worldWidth, 0);
		body.createFixture(edge, 0);
		edge.set(0, 0, 0, worldHeight);
		body.createFixture(edge, 0);
		edge.set(worldWidth, 0, worldWidth, worldHeight);
		body.createFixture(edge, 0);
		float x = 0;
		for (int i = 0; i < ballSteps.length - 1; i++) {
			x += ballSteps[i] * cellSize / PPM;
			edge.set(x, 0, x, 90 / PPM);
			body.createFixture(edge, 0);
		}
		edge.dispose();
	}

	public static Boss createBubble(BubbleKind kind, Vector2 pos) {
		Boss bubble = Boss.obtain(kind);
		bubble.setSize(cellSize * 2, cellSize * 2);
		bubble.setOrigin(cellSize, cellSize);
		bubble.setPosition(pos.x - cellSize, pos.y - cellSize);
		return bubble;
	}

	/**
	 * Tutorial grant before the item steps: count of each item for this level.
	 */
	public static void grantGuideItem(int count) {
		PlayData.addLevelRainbowCount(count);
		PlayData.addLevelMetalCount(count);
		PlayData.addLevelBombCount(count);
	}

	/**
	 * A random colour still on the board, or now and then, at the player's upgraded rates, a
	 * rainbow or thunder ball. Rainbow time loads rainbows only.
	 */
	BubbleKind nextBall() {
		if (rainbowTime > 0)
			return BubbleKind.RAINBOW;
		int r = MathUtils.random(PlayData.BALL_PRODUCE_BASE - 1);
		if (r < PlayData.getBallColorRate())
			return BubbleKind.RAINBOW;
		if (r < PlayData.getTotalItemBallRate())
			return BubbleKind.THUNDER;
		if (readyBalls.isEmpty())
			return BubbleKind.COLOR0;
		return readyBalls.get(MathUtils.random(readyBalls.size() - 1));
	}

	public void update() {
		update(0);
	}

	public void update(float deltaTime) {
		if (gameState == GameState.GS_START)
			gameState = GameState.GS_RUN;
		rotationAngle = aimAngle;
		if (gameState == GameState.GS_RUN && result == 0) {
			if (board.condition.timeLimit)
				board.condition.timeSeconds = Math.max(0, board.condition.timeSeconds - deltaTime);
			if (rainbowTime > 0)
				rainbowTime -= deltaTime;
		}
		if (shot != null)
			moveShot(deltaTime);
		updateFalling();
		bubbleLayer.act(deltaTime);
		effectLayer.act(deltaTime);
		checkEnd();
	}

	private void checkEnd() {
		if (gameState == GameState.GS_RUN && result == 0) {
			Condition c = board.condition;
			if (goalsMet()) {
				result = 1;
				// The bubbles left drop into the bins for their points.
				for (int i = 0; i < BoardSize.rows; i++)
					for (int j = 0; j < BoardSize.columns; j++)
						if (board.cells[i][j] != null && board.cells[i][j] != board.boss)
							drop(board.cells[i][j]);
			} else if (isIdle() && (crossed || c.ballLimit && c.targetCount <= 0
					|| c.timeLimit && c.timeSeconds <= 0)) {
				result = 2;
			}
		}
		if (result != 0 && gameState == GameState.GS_RUN && isIdle()) {
			shooter.setState(BallState.FIRED);
			if (result == 1) {
				gameState = GameState.GS_WIN;
				levelWon = true;
			} else {
				gameState = GameState.GS_LOSE;
				levelLost = true;
			}
		}
	}

	boolean goalsMet() {
		Condition c = board.condition;
		if (c.subType == 4 || c.mainType == 4) {
			for (int i = 0; i < c.mushroomCounts.length; i++)
				if (c.mushroomGot[i] < c.mushroomCounts[i])
					return false;
			return true;
		}
		if (board.hasBoss())
			return bossHits >= board.boss.requiredHits;
		if (board.hasKey && !keyFreed)
			return false;
		return c.mainType == 1 || PlayData.getCurPlayLevelData().getScore() >= c.targetPoints;
	}

	public boolean canShoot() {
		return gameState == GameState.GS_RUN && result == 0 && shot == null
				&& shooter.getState() == BallState.READY;
	}

	public void shoot(Vector3 target) {
		if (!canShoot())
			return;
		float angle = MathUtils.atan2(target.y - shooter.getY(), target.x - shooter.getX()) * MathUtils.radiansToDegrees;
		angle = MathUtils.clamp(angle, 5, 175);
		aimAngle = rotationAngle = angle;
		shot = createBubble(current, new Vector2(shooter.getX(), shooter.getY()));
		bubbleLayer.addActor(shot);
		shotVX = SHOT_SPEED * MathUtils.cosDeg(angle);
		shotVY = SHOT_SPEED * MathUtils.sinDeg(angle);
		shotBerserk = berserkNext;
		berserkNext = false;
		shooter.setState(BallState.FIRED);
		if (board.condition.ballLimit)
			board.condition.targetCount--;
		current = next;
		next = nextBall();
	}

	/**
	 * Moves the shot in steps of under half a radius, bouncing off the side walls, until it
	 * touches a bubble or the top.
	 */
	void moveShot(float deltaTime) {
		Vector2 c = shot.getCenter();
		int steps = Math.max(1, MathUtils.ceil(SHOT_SPEED * deltaTime / (cellSize / 2)));
		float dt = deltaTime / steps;
		for (int s = 0; s < steps; s++) {
			c.x += shotVX * dt;
			c.y += shotVY * dt;
			if (c.x < cellSize) {
				c.x = 2 * cellSize - c.x;
				shotVX = -shotVX;
			} else if (c.x > designWidth - cellSize) {
				c.x = 2 * (designWidth - cellSize) - c.x;
				shotVX = -shotVX;
			}
			shot.setPosition(c.x - cellSize, c.y - cellSize);
			Boss hit = collide(c.x, c.y);
			if (hit != null && shot.getBall().isMetal() && hit != board.boss) {
				// A metal ball goes through, breaking what it touches.
				pop(hit, 0);
				continue;
			}
			if (hit != null || c.y >= boardTop - cellSize) {
				land(c, hit);
				return;
			}
		}
	}

	/**
	 * The bubble the shot at (x, y) touches, or null; its cell goes to hitRow/hitCol.
	 */
	Boss collide(float x, float y) {
		float reach = cellSize * 2 * 0.85f;
		for (int i = 0; i < BoardSize.rows; i++) {
			for (int j = 0; j < BoardSize.columns; j++) {
				if (board.cells[i][j] != null && BoardGeometry.gridToPixel(i, j).dst2(x, y) < reach * reach) {
					hitRow = i;
					hitCol = j;
					return board.cells[i][j];
				}
			}
		}
		return null;
	}

	void land(Vector2 at, Boss hit) {
		BubbleKind kind = shot.getBall();
		Boss landed = shot;
		shot = null;
		new BubbleClearTask(this, landed).run();
		if (hit != null && hit == board.boss) {
			// The shot is spent on the boss.
			new ScoreUpdateTask(this, board.boss).run();
		} else {
			if (hit != null && hit.getBall() == BubbleKind.KEY)
				pop(hit, 0);
			if (kind == BubbleKind.BOMB) {
				explode(at, PlayData.getBallBombCircle() + (shotBerserk ? 1 : 0));
			} else if (!kind.isMetal()) {
				GridCell cell = freeCellNear(at, hit);
				if (cell != null)
					new PlaceBubbleTask(this, cell, kind).run();
			}
		}
		dropUnhung();
		refreshBoard();
	}

	/**
	 * The empty cell nearest to the point: the point's own cell, or one next to the bubble hit.
	 */
	GridCell freeCellNear(Vector2 at, Boss hit) {
		List<GridCell> candidates = new ArrayList<GridCell>();
		candidates.add(BoardGeometry.pixelToGrid(at.x, at.y));
		if (hit != null)
			BoardGeometry.addNeighbors(hitRow, hitCol, candidates);
		GridCell best = null;
		float bestDistance = Float.MAX_VALUE;
		for (GridCell cell : candidates) {
			if (board.cells[cell.row][cell.col] != null)
				continue;
			float d = BoardGeometry.gridToPixel(cell.row, cell.col).dst2(at);
			if (d < bestDistance) {
				bestDistance = d;
				best = cell;
			}
		}
		return best;
	}

	/**
	 * Runs after a bubble is placed: a rainbow takes the colour of its largest neighbouring group,
	 * thunder clears its row, and three or more of a colour pop.
	 */
	public void checkLanding(Boss bubble) {
		BubbleKind kind = bubble.getBall();
		if (kind == BubbleKind.RAINBOW) {
			BubbleKind best = null;
			int bestSize = 0;
			List<GridCell> around = new ArrayList<GridCell>();
			BoardGeometry.addNeighbors(bubble.row, bubble.col, around);
			for (GridCell cell : around) {
				Boss b = board.cells[cell.row][cell.col];
				if (b != null && b.getBall().isColor()) {
					int size = findGroup(cell.row, cell.col).size;
					if (size > bestSize) {
						bestSize = size;
						best = b.getBall();
					}
				}
			}
			if (best != null) {
				new AttachBubbleTask(this, bubble, best).run();
				kind = best;
			}
		}
		if (kind == BubbleKind.THUNDER) {
			for (int j = 0; j < BoardSize.columns; j++) {
				Boss b = board.cells[bubble.row][j];
				if (b != null && b != board.boss)
					pop(b, Math.abs(j - bubble.col) * 0.04f);
			}
		} else if (kind.isColor()) {
			Array<Boss> group = findGroup(bubble.row, bubble.col);
			if (group.size >= 3) {
				for (int i = 0; i < group.size; i++)
					pop(group.get(i), i * 0.04f);
			}
		}
	}

	/**
	 * The bubbles of the colour at (row, col) connected to it.
	 */
	Array<Boss> findGroup(int row, int col) {
		Array<Boss> group = new Array<Boss>();
		BubbleKind kind = board.cells[row][col].getBall();
		List<GridCell> open = new ArrayList<GridCell>();
		open.add(new GridCell(row, col));
		while (!open.isEmpty()) {
			GridCell cell = open.remove(open.size() - 1);
			Boss b = board.cells[cell.row][cell.col];
			if (b == null || b.getBall() != kind || group.contains(b, true))
				continue;
			group.add(b);
			BoardGeometry.addNeighbors(cell.row, cell.col, open);
		}
		return group;
	}

	/**
	 * Takes a bubble off the board and lets it burst, scoring through BubblePopScoreTask.
	 */
	void pop(Boss bubble, float delay) {
		removeFromBoard(bubble);
		collect(bubble);
		berserk = Math.min(100, berserk + 10);
		bubble.addAction(sequence(delay(delay), parallel(scaleTo(1.3f, 1.3f, 0.15f), fadeOut(0.15f)),
				run(new BubblePopScoreTask(this, bubble))));
	}

	void explode(Vector2 at, float radius) {
		shakePending = true;
		float reach = radius * columnSpacing;
		for (int i = 0; i < BoardSize.rows; i++)
			for (int j = 0; j < BoardSize.columns; j++) {
				Boss b = board.cells[i][j];
				if (b != null && b != board.boss && BoardGeometry.gridToPixel(i, j).dst(at) <= reach)
					pop(b, 0);
			}
	}

	private void removeFromBoard(Boss bubble) {
		if (bubble.row >= 0 && board.cells[bubble.row][bubble.col] == bubble)
			board.cells[bubble.row][bubble.col] = null;
		bubble.setGridPosition(-1, -1);
	}

	/**
	 * Counts a key, mushroom or gold bubble leaving the board.
	 */
	private void collect(Boss bubble) {
		BubbleKind kind = bubble.getBall();
		if (kind.isColor() || kind.getCollectScore() == 0)
			return;
		if (kind == BubbleKind.KEY)
			keyFreed = true;
		if (kind.getMushroom() >= 0 && kind.getMushroom() < board.condition.mushroomGot.length)
			board.condition.mushroomGot[kind.getMushroom()]++;
		if (kind == BubbleKind.GOLD)
			flyCoin(bubble.getCenter());
		new AddScoreTask(this, kind, bubble).run();
	}

	private void flyCoin(Vector2 from) {
		PlayData.addTotalGold(PlayData.getBallGoldValue());
		EffectActor coin = EffectActor.obtain(GameAssets.INSTANCE.animationEffects.coinAnimation);
		coin.setPosition(from.x - coin.getOriginX(), from.y - coin.getOriginY());
		Vector2 target = new Vector2(28 - coin.getOriginX(), 920 - coin.getOriginY());
		coin.addAction(sequence(moveTo(target.x, target.y, 0.6f), run(new CoinCollectTask(this, coin, target))));
		effectLayer.addActor(coin);
	}

	/**
	 * Bubbles no longer connected to the top row or the boss fall.
	 */
	void dropUnhung() {
		boolean[][] hung = new boolean[BoardSize.rows][BoardSize.columns];
		List<GridCell> open = new ArrayList<GridCell>();
		for (int i = 0; i < BoardSize.rows; i++)
			for (int j = 0; j < BoardSize.columns; j++)
				if (board.cells[i][j] != null && (i == 0 || board.cells[i][j] == board.boss))
					open.add(new GridCell(i, j));
		while (!open.isEmpty()) {
			GridCell cell = open.remove(open.size() - 1);
			if (board.cells[cell.row][cell.col] == null || hung[cell.row][cell.col])
				continue;
			hung[cell.row][cell.col] = true;
			BoardGeometry.addNeighbors(cell.row, cell.col, open);
		}
		for (int i = 0; i < BoardSize.rows; i++)
			for (int j = 0; j < BoardSize.columns; j++)
				if (board.cells[i][j] != null && !hung[i][j])
					drop(board.cells[i][j]);
	}

	/**
	 * Hands a bubble to the physics world, where it falls into a bin.
	 */
	void drop(Boss bubble) {
		removeFromBoard(bubble);
		berserk = Math.min(100, berserk + 10);
		Vector2 c = bubble.getCenter();
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(c.x / PPM, c.y / PPM);
		def.linearVelocity.set(MathUtils.random(-3f, 3f), MathUtils.random(0f, 4f));
		Body body = controller.physicsWorld.createBody(def);
		CircleShape circle = new CircleShape();
		circle.setRadius(cellSize * 0.9f / PPM);
		FixtureDef fixture = new FixtureDef();
		fixture.shape = circle;
		fixture.density = 1;
		fixture.restitution = 0.4f;
		fixture.friction = 0.1f;
		// Falling bubbles pass through each other and collide only with walls and dividers.
		fixture.filter.groupIndex = -1;
		body.createFixture(fixture);
		circle.dispose();
		bubble.body = body;
		falling.add(bubble);
		PhysicsWorld.falling.add(body);
	}

	/**
	 * Moves falling bubbles with their bodies; one below the bins' rim scores by its bin.
	 */
	void updateFalling() {
		for (int i = falling.size - 1; i >= 0; i--) {
			Boss bubble = falling.get(i);
			Vector2 p = bubble.body.getPosition();
			bubble.setPosition(p.x * PPM - cellSize, p.y * PPM - cellSize);
			if (p.y * PPM < BIN_Y) {
				falling.removeIndex(i);
				PhysicsWorld.falling.removeValue(bubble.body, true);
				controller.physicsWorld.destroyBody(bubble.body);
				bubble.body = null;
				BubbleKind kind = bubble.getBall();
				collect(bubble);
				bubble.score = BoardSize.binMultipliers[binAt(p.x * PPM)] * BoardSize.baseBinScore;
				PlayData.addTotalScore(bubble.score);
				new LandingScoreTask(this, kind.isColor(), kind, bubble).run();
				new BubbleDropScoreTask(this, bubble).run();
			}
		}
	}

	static int binAt(float x) {
		float right = 0;
		for (int i = 0; i < ballSteps.length; i++) {
			right += ballSteps[i] * cellSize;
			if (x < right)
				return Math.min(i, BoardSize.binMultipliers.length - 1);
		}
		return Math.min(ballSteps.length, BoardSize.binMultipliers.length) - 1;
	}

	/**
	 * After each settled shot: the colours left, the lowest row, the warning line, and the
	 * shooter re-armed.
	 */
	public void refreshBoard() {
		readyBalls.clear();
		board.maxRow = 0;
		crossed = false;
		for (int i = 0; i < BoardSize.rows; i++) {
			for (int j = 0; j < BoardSize.columns; j++) {
				Boss b = board.cells[i][j];
				if (b == null)
					continue;
				board.maxRow = i;
				if (b.getBall().isAttachable() && !readyBalls.contains(b.getBall()))
					readyBalls.add(b.getBall());
				if (b != board.boss && BoardGeometry.gridToPixel(i, j).y - cellSize < LINE_Y)
					crossed = true;
			}
		}
		if (current != null && current.isColor() && !readyBalls.isEmpty() && !readyBalls.contains(current))
			current = nextBall();
		if (next != null && next.isColor() && !readyBalls.isEmpty() && !readyBalls.contains(next))
			next = nextBall();
		bubbleLayer.addAction(sequence(delay(0.1f), run(new GameReadyTask(this))));
	}

	public void showScore(int score, Vector2 at) {
		if (score <= 0)
			return;
		FloatingText text = FloatingText.obtain();
		text.setValue(score);
		text.setPosition(at.x - text.getWidth() / 2, at.y);
		GameWorldController.hintLayer.addActor(text);
		text.floatUpAndFade();
		LevelData data = PlayData.getCurPlayLevelData();
		data.setScore(data.getScore() + score);
	}

	public void showBallScore(int score, Vector2 at) {
		showScore(score, at);
	}

	public void showLandingScore(int score, Vector2 at) {
		showScore(score, at);
	}

	/**
	 * A hit on the boss at the given point.
	 */
	public void addBossHit(Vector2 at) {
		bossHits++;
		shakePending = true;
	}

	public float getTouchTop() {
		return boardTop;
	}

	public float getTouchBottom() {
		return BIN_Y;
	}

	public float getAimBottom() {
		return 200;
	}

	public void bindRenderer(Batch batch, OrthographicCamera camera) {
		ScreenSize.width = Gdx.graphics.getWidth();
		ScreenSize.height = Gdx.graphics.getHeight();
		if (shakePending) {
			shakePending = false;
			shakeCounter = 1;
		}
	}

	/**
	 * The shooter is armed once the renderer has built it.
	 */
	public void onBuildComplete() {
		shooter.setState(BallState.READY);
	}

	public void drawWorld(Batch batch, float parentAlpha) {
		bubbleLayer.draw(batch, parentAlpha);
		drawBall(batch, current, shooter.getX(), shooter.getY());
		drawBall(batch, next, 127, 148);
	}

	private void drawBall(Batch batch, BubbleKind kind, float x, float y) {
		TextureRegion region = kind == null ? null : Boss.regionOf(kind);
		if (region != null)
			batch.draw(region, x - cellSize, y - cellSize, cellSize * 2, cellSize * 2);
	}

	public void drawParticles(Batch batch, float parentAlpha) {
		effectLayer.draw(batch, parentAlpha);
	}

	/**
	 * Region of the aiming dots, in the colour of the ready ball.
	 */
	public String getTrajectoryLabel() {
		return current != null && current.isColor() ? "line" + current.getId() : "line0";
	}

	public BubbleKind getReadyBall() {
		return current;
	}

	public float getPbProgress() {
		Condition c = board.condition;
		if (c.subType == 4 || c.mainType == 4) {
			int got = 0, all = 0;
			for (int i = 0; i < c.mushroomCounts.length; i++) {
				got += Math.min(c.mushroomGot[i], c.mushroomCounts[i]);
				all += c.mushroomCounts[i];
			}
			return all == 0 ? 100 : got * 100f / all;
		}
		if (board.hasBoss())
			return bossHits * 100f / Math.max(1, board.boss.requiredHits);
		if (board.hasKey)
			return keyFreed ? 100 : 0;
		return c.targetPoints <= 0 ? 0 : PlayData.getCurPlayLevelData().getScore() * 100f / c.targetPoints;
	}

	public float getBerserkProgress() {
		return berserk;
	}

	public boolean isLevelWon() {
		boolean won = levelWon;
		levelWon = false;
		return won;
	}

	public boolean isLevelLost() {
		boolean lost = levelLost;
		levelLost = false;
		return lost;
	}

	/**
	 * No shot in flight, nothing falling or bursting.
	 */
	public boolean isIdle() {
		if (shot != null || falling.size > 0)
			return false;
		for (Actor actor : bubbleLayer.getChildren())
			if (actor.hasActions())
				return false;
		return true;
	}

	/**
	 * True once the level's one continue is used.
	 */
	public boolean canReborn() {
		return rebornUsed;
	}

	/**
	 * Continue after a loss: more balls or time, and the rows near the warning line fall.
	 */
	public void rebornGame() {
		rebornUsed = true;
		result = 0;
		crossed = false;
		if (board.condition.ballLimit)
			board.condition.targetCount += 5;
		if (board.condition.timeLimit)
			board.condition.timeSeconds += 15;
		for (int i = BoardSize.rows - 4; i < BoardSize.rows; i++)
			for (int j = 0; j < BoardSize.columns; j++)
				if (board.cells[i][j] != null && board.cells[i][j] != board.boss)
					drop(board.cells[i][j]);
		gameState = GameState.GS_RUN;
		shooter.setState(BallState.READY);
	}

	public boolean canUseItems() {
		return canShoot();
	}

	/**
	 * Loads a bomb; false when one is already loaded.
	 */
	public boolean canUseBomb() {
		if (!canShoot() || current == BubbleKind.BOMB)
			return false;
		current = BubbleKind.BOMB;
		return true;
	}

	public boolean canUseMetal() {
		if (!canShoot() || current == BubbleKind.METAL)
			return false;
		current = BubbleKind.METAL;
		return true;
	}

	public boolean canUseBerserk() {
		return canShoot();
	}

	public boolean isBerserkReady() {
		return berserk >= 100;
	}

	/**
	 * Spends the full berserk bar on a bomb with a wider blast.
	 */
	public void activateBerserk() {
		berserk = 0;
		current = BubbleKind.BOMB;
		berserkNext = true;
	}

	/**
	 * Rainbow balls for the player's rainbow time.
	 */
	public void activateRainbow() {
		rainbowTime = PlayData.getBallRainbowUpSecond();
		current = BubbleKind.RAINBOW;
	}

	public boolean isExchangeAvailable() {
		return canShoot() && next != null;
	}

	public void performExchange() {
		BubbleKind kind = current;
		current = next;
		next = kind;
	}

	public void destroy() {
		for (Actor actor : bubbleLayer.getChildren().toArray())
			if (actor instanceof Boss)
				((Boss) actor).release();
		bubbleLayer.clear();
		effectLayer.clear();
		falling.clear();
		board.backgroundTexture.dispose();
	}
}
