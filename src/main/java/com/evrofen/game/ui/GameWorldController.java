/*
 * Turns touch and keyboard input into an aim angle, a dotted aim line and shots, and drives each
 * frame of a bubble-shooting level. The constructor calls resetLevel, which clears the shared
 * static layers, builds a new camera and calls startWorld; startWorld replaces the physics world
 * and the GameConfig and points the camera at the shooter. update runs handleInput, steps physics,
 * updates the world, plays the camera shake and eases the displayed gold and score toward
 * PlayData. touchDown starts a drag, handleInput recomputes aimAngle and trajectoryPoints while
 * touched, and touchUp clears them and fires. Other code reads one-shot flags through the consume
 * methods.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.model.PlayData;

public class GameWorldController extends InputAdapter
		implements DisposableResource {
	private static final String TAG = GameWorldController.class.getName();
	/**
	 * Static so GuideView can change them: showGuide sets inputEnabled to true and completeStep
	 * clears paused.
	 */
	public static boolean paused = false;
	public static boolean inputEnabled = true;
	
	private static Group spareGroup = new GameGroup();
	private static ParticleEffects hintHelper = new ParticleEffects();
	
	/**
	 * These layers are static and outlive any one controller, so resetLevel clears each of them
	 * before building a new world.
	 */
	public static Group backgroundLayer = new GameGroup();
	public static Group trajectoryLayer = new GameGroup();
	public static Group maskLayer = new GameGroup();
	public static Group overlayLayer = new GameGroup();
	public static Group pointLayer = new GameGroup();
	public static Group hintLayer = new GameGroup();
	
	
	public GameConfig world;
	public int displayedGold, displayedScore;
	public GameCamera camera;
	public PhysicsWorld physicsWorld;
	private boolean accelerometerAvailable;

	/**
	 * ballShot, restartRequested and backPressed are one-shot flags: input callbacks set them and
	 * the matching consume method returns the value and resets it to false.
	 */
	private boolean ballShot = false;
	private boolean restartRequested = false;
	private boolean touchLocked = false;
	private boolean backPressed = false;
	/**
	 * True from an accepted touchDown until touchUp; updateTrajectory builds points only while it
	 * is set.
	 */
	boolean touchDragging = false;

	public GameHost game;

	public GameWorldController(GameHost game) {
		this.game = game;
		resetLevel();
	}

	/**
	 * Offsets the camera by x and y in world units from its current position.
	 */
	private void moveCamera(float x, float y) {
		float newX = camera.getPosition().x + x;
		float newY = camera.getPosition().y + y;
		camera.setPosition(newX, newY);
	}

	/**
	 * Flat list of x,y pairs that always starts with 0,0; dots on straight runs vary only in x,
	 * dots on angled runs move along the bounce angle.
	 */
	public FloatArray trajectoryPoints = new FloatArray();
	public String trajectoryLineName = "line0";
	public Pool<Image> imagePool = Pools.get(Image.class);

	/**
	 * While a touch is held, aims at the touch point; on desktop it also reads the camera pan and
	 * zoom keys.
	 */
	private void handleInput(float deltaTime) {
		if(Gdx.input.isTouched()){
			if(paused)
				return;
			if(camera == null || camera.getStage() == null || camera.getViewport() == null)
				return;
			
			// The screen point is unprojected with the viewport's screen rectangle, so letterbox
			// margins do not shift the world position.
			Vector3 touchPoint = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			Vector3 touchToWorld = camera.getStage().getCamera()
					.unproject(touchPoint,
							camera.getViewport().getScreenX(),
							camera.getViewport().getScreenY(),
							camera.getViewport().getScreenWidth(),
							camera.getViewport().getScreenHeight());
			// Touches above touchTop or below touchBottom are ignored; a touch between touchBottom
			// and aimBottom is raised to aimBottom, so the aim never goes below that line.
			if((touchToWorld.y > world.getTouchTop()) || (touchToWorld.y < world.getTouchBottom())) {
				return;
			}
			if(touchToWorld.y < world.getAimBottom()){
				touchToWorld.y = world.getAimBottom();
			}
			// Vector2.angle gives degrees counterclockwise from +x for the vector from shooter to
			// touch, in 0 to 360; a touch straight above the shooter gives 90.
			if(world.gameState == GameState.GS_RUN) {
				Vector2 v1 = new Vector2(touchToWorld.x, touchToWorld.y);
				Vector2 v2 = new Vector2(world.shooter.getX(), world.shooter.getY());
				world.aimAngle = v1.sub(v2).angle();
			}
			// Runs outside GS_RUN too, reusing the last aimAngle.
			updateTrajectory();
		}

		if(Application.ApplicationType.Desktop == Gdx.app.getType()) {
			final float delta = 5.0f;
			float moveDelta = delta * deltaTime;
			// Pans at 5 units per second, 25 with left shift; at 60 fps that is about 0.083 units
			// per frame. DEL puts the camera at 0,0.
			if(!camera.hasTarget((CameraTarget) null)) {
				if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT))
					moveDelta *= 5.0f;
				if(Gdx.input.isKeyPressed(Keys.LEFT))
					this.moveCamera(-moveDelta, 0);
				if(Gdx.input.isKeyPressed(Keys.RIGHT))
					this.moveCamera(moveDelta, 0);
				if(Gdx.input.isKeyPressed(Keys.UP))
					this.moveCamera(0, moveDelta);
				if(Gdx.input.isKeyPressed(Keys.DOWN))
					this.moveCamera(0, -moveDelta);
				if(Gdx.input.isKeyPressed(Keys.DEL))
					camera.setPosition(0, 0);
			}
			// Zoom changes by 1 per second, 5 with left shift: comma adds, period subtracts, slash
			// sets zoom back to 1.
			moveDelta = 1.0f * deltaTime;
			if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT))
				moveDelta *= 5.0f;
			if(Gdx.input.isKeyPressed(Keys.COMMA))
				camera.addZoom(moveDelta);
			if(Gdx.input.isKeyPressed(Keys.PERIOD))
				camera.addZoom(-moveDelta);
			if(Gdx.input.isKeyPressed(Keys.SLASH))
				camera.setZoom(1.0f);
		}
	}

	/**
	 * The score is set to 0 before startWorld, so startWorld copies 0 into displayedScore.
	 */
	private void resetLevel() {
		trajectoryLayer.clear();
		overlayLayer.clear();
		hintLayer.clear();
		backgroundLayer.clear();
		maskLayer.clear();
		pointLayer.clear();
		accelerometerAvailable =
				Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
		camera = new GameCamera();
		PlayData.getCurPlayLevelData().setScore(0);
		startWorld();
	}

	/**
	 * The old world is destroyed and the physics world replaced before the new GameConfig is
	 * built, so the config is created while physicsWorld already holds the fresh instance.
	 */
	private void startWorld() {
		paused = false;
		if(world != null)
		{
			world.destroy();
			world = null;
		}
		createPhysicsWorld();
		world = new GameConfig(this);
		this.displayedGold = PlayData.getTotalGold();
		this.displayedScore = PlayData.getCurPlayLevelData().getScore();
		camera.setTarget(world.shooter);
		camera.setBaseZoom(GameConfig.baseZoom);
		camera.setPosition(GameConfig.worldWidth / 2.0f, GameConfig.worldHeight / 2.0f);
		// 90 degrees points straight up, matching the angle convention of handleInput.
		world.aimAngle = 90;
	}

	private void createPhysicsWorld() {
		// Static physics state is cleared and the old instance disposed before the replacement is
		// created, so each level starts empty.
		if(null != physicsWorld) {
			PhysicsWorld.clearAll();
			physicsWorld.dispose();
			physicsWorld = null;
		}
		physicsWorld = new PhysicsWorld(
				new Vector2(0.0f, -29.43f), true);
	}

	/**
	 * Switches to a new MenuScreen with a fade transition and records the scene change in
	 * BubbleGameMain.
	 */
	private void goToMenu() {
		ScreenTransitionFade transition =
				ScreenTransitionFade.init(0.75f, 4, false, Interpolation.bounceOut);
		game.setScreen(new MenuScreen(game), transition);
		BubbleGameMain.updateScreenID(SceneId.MENU_ID, SceneId.SCENE_ID);
	}
	
	// Fills trajectoryPoints with the dots of the aiming line, alternating angled and straight segments.
	private void updateTrajectory(){
		if(touchDragging){
			// expectX is the horizontal distance from the centre to the inner wall, scaled by the
			// same 27 as the aim length and dot spacing.
			float expectX = (GameConfig.worldWidth/2f - GameConfig.wallOffset) * 27f;
			float deltaX = 0;
			// Dividing by the cosine turns that horizontal distance into the length along the aim
			// line to the first wall; the abs below handles angles past 90, where the cosine is
			// negative. Example: expectX 100 at 60 degrees gives 100 / 0.5 = 200.
			if(world.aimAngle > 0 && world.aimAngle < 80) {
				deltaX = expectX / MathUtils.cosDeg(world.aimAngle);
			} else if(world.aimAngle >= 80 && world.aimAngle < 180){
				deltaX = expectX / MathUtils.cosDeg(world.aimAngle);
			}
			
			trajectoryPoints.clear();
			trajectoryPoints.add(0);
			trajectoryPoints.add(0);
			deltaX = Math.abs(deltaX);
			// Each later bounce segment is laid out as twice the first run, and segments alternate
			// between angled and straight.
			float diameter = 2*deltaX;
			float totalLength = GameConfig.aimLength * GameConfig.aimScale * 27f;
			float interval = GameConfig.dotSpacing * 27f;
			// When the first wall lies beyond the full aim length, the else branch draws one
			// straight dotted run with no bounce.
			if(deltaX<totalLength){
				// The angled segments are drawn turned by 180 minus twice the aim angle from the
				// straight run: aim 60 gives 60 degrees, aim 120 gives -60.
				float angle = 180 - world.aimAngle * 2;
				float left = totalLength - deltaX;
				float collapsed = 0;
				// Dots on the first run fall at each multiple of interval up to deltaX; with
				// deltaX 200 and interval 30 they land at 30 to 180 and collapsed ends at 180.
				while(collapsed + interval <= deltaX){
					collapsed += interval;
					trajectoryPoints.add(collapsed);
					trajectoryPoints.add(0);
				}
				float baseX = deltaX, baseY = 0;
				float cumOffsetX = 0;
				// true while the next segment to lay out is the angled one
				boolean angledNext = true;
				// Carries the spacing across the corner: the next dot sits 180 + 30 - 200 = 10
				// into the following segment.
				float offset = collapsed < deltaX ? collapsed + interval - deltaX : 0;
				float xStep, yStep;
				// Each pass lays one angled segment and then one straight one, each diameter long;
				// left is the length still to draw.
				while(left >= diameter){
					if(offset > 0){
						xStep = offset * (MathUtils.cosDeg(angle));
						yStep = offset * (MathUtils.sinDeg(angle));
						baseX += xStep ;
						baseY += yStep;
						trajectoryPoints.add(baseX);
						trajectoryPoints.add(baseY);
					}
					while(offset + interval <= diameter){
						xStep = interval * (MathUtils.cosDeg(angle));
						yStep = interval * (MathUtils.sinDeg(angle));
						baseX += xStep;
						baseY += yStep;
						trajectoryPoints.add(baseX);
						trajectoryPoints.add(baseY);
						offset += interval;
					}
					// The segment's remainder moves the base point to its end without a dot, and
					// cumOffsetX carries the gap into the next segment. Example: offset 10,
					// diameter 405, dots until offset 400, remainder 5, carry 400 + 30 - 405 = 25.
					if(diameter - offset > 0){
						xStep = (diameter - offset) * (MathUtils.cosDeg(angle));
						yStep = (diameter - offset) * (MathUtils.sinDeg(angle));
						baseX += xStep;
						baseY += yStep;
						cumOffsetX = offset + interval - diameter;
					}
					else
						cumOffsetX = 0;
					left = left - diameter;
					angledNext = false;
					// Stops after an angled segment when less than a full diameter remains,
					// leaving angledNext false so the tail is drawn straight.
					if(!(left >= diameter))
						break;
					// The straight segment runs along +x only, with the same carry rule, and hands
					// its carry back through offset to the next angled segment.
					if(cumOffsetX > 0){
						baseX += cumOffsetX;
						trajectoryPoints.add(baseX);
						trajectoryPoints.add(baseY);
					}
					while(cumOffsetX + interval <= diameter){
						baseX += interval;
						trajectoryPoints.add(baseX);
						trajectoryPoints.add(baseY);
						cumOffsetX += interval;
					}
					if(diameter - cumOffsetX > 0){
						baseX += diameter - cumOffsetX;
						offset = cumOffsetX + interval - diameter;
					}
					else
						offset = 0;
					left = left - diameter;
					angledNext = true;
				}
				// The last partial length is drawn in the direction angledNext selects, placing
				// dots only up to left.
				if(left > 0){
					if(!angledNext){
						if(cumOffsetX > 0){
							baseX += cumOffsetX;
							trajectoryPoints.add(baseX);
							trajectoryPoints.add(baseY);
						}
						while(cumOffsetX + interval <= left){
							baseX += interval;
							trajectoryPoints.add(baseX);
							trajectoryPoints.add(baseY);
							cumOffsetX += interval;
						}
					}
					else{
						if(offset>0){
							xStep = offset * (MathUtils.cosDeg(angle));
							yStep = offset * (MathUtils.sinDeg(angle));
							baseX += xStep;
							baseY += yStep;
							trajectoryPoints.add(baseX);
							trajectoryPoints.add(baseY);
						}
						while(offset + interval <= left){
							xStep = interval * (MathUtils.cosDeg(angle));
							yStep = interval * (MathUtils.sinDeg(angle));
							baseX += xStep;
							baseY += yStep;
							trajectoryPoints.add(baseX);
							trajectoryPoints.add(baseY);
							offset += interval;
						}
					}
				}
			}
			else{
				// No bounce: dots at each multiple of interval up to totalLength along +x.
				float collapsed = 0;
				while(collapsed + interval <= totalLength){
					collapsed += interval;
					trajectoryPoints.add(collapsed);
					trajectoryPoints.add(0);
				}
			}
		}
		
	}

	/**
	 * Order per frame: input, physics step, world update, shake, camera update, then the displayed
	 * counters; nothing runs while paused.
	 */
	public void update(float deltaTime) {
		if(paused)
			return;
		handleInput(deltaTime);
		if(null != physicsWorld)
			physicsWorld.step(deltaTime, 3, 3);

        world.update(deltaTime);
		// Odd counts set the shake and even counts subtract from it. From 1: 0.25, then -0.25 at
		// 2, 0.5 at 3, 0 at 4, and so on; count 20 subtracts 0.25 from 0.5, leaving 0.25, before
		// the reset below.
		if(world.shakeCounter > 0) {
			if(world.shakeCounter % 2 == 1) {
				if(world.shakeCounter == 1){
					camera.shakeX = 0.1f + 0.15f;
					camera.shakeY = 0.1f + 0.15f;
				} else {
					camera.shakeX = 0.25f + 0.25f;
					camera.shakeY = 0.25f + 0.25f;
				}
				world.shakeCounter ++;
			} else if(world.shakeCounter % 2 == 0) {
				if(world.shakeCounter == 20) {
					camera.shakeX -= 0.1f + 0.15f;
					camera.shakeY -= 0.1f + 0.15f;
				} else {
					camera.shakeX -= 0.25f + 0.25f;
					camera.shakeY -= 0.25f + 0.25f;
				}
				world.shakeCounter ++;
			}
			// Past 20 the counter becomes -1, which keeps this block idle until the world sets it
			// positive again, and the shake is zeroed.
			if(world.shakeCounter > 20) {
				world.shakeCounter = -1;
				camera.shakeX = 0;
				camera.shakeY = 0;
			}
		}
		camera.update(deltaTime);

		// Gold climbs by ceil(deltaTime * 60) per frame, 1 at 60 fps, capped at the stored total;
		// a displayed value above the total snaps down to it.
		if(displayedGold <  PlayData.getTotalGold())
			displayedGold = Math.min(PlayData.getTotalGold(),
					MathUtils.ceil(displayedGold + MathUtils.ceil(deltaTime * 60)));
		else
			displayedGold = PlayData.getTotalGold();

		// Score climbs by ceil(deltaTime * 600) * 10 per frame, 100 at 60 fps, capped at the
		// stored score; a displayed score above it is left unchanged.
		if(displayedScore < PlayData.getCurPlayLevelData().getScore())
			displayedScore = Math.min(PlayData.getCurPlayLevelData().getScore(),
					MathUtils.ceil(displayedScore + MathUtils.ceil(deltaTime * 600) * 10));
	}

	public boolean consumeBallShot() {
		boolean shot = ballShot;
		ballShot = false;
		return shot;
	}

	public void requestRestart() {
		restartRequested = true;
	}

	public boolean consumeRestart() {
		boolean r = restartRequested;
		restartRequested = false;
		return r;
	}

	public boolean consumeBackPressed() {
		boolean pressed = backPressed;
		backPressed = false;
		return pressed;
	}

	@Override
	public void dispose() {
		if(physicsWorld != null)
			physicsWorld.dispose();
	}

	@Override
	public boolean keyUp(int keycode) {
		boolean consume = true;
		if(Application.ApplicationType.Desktop != Gdx.app.getType()) {
			if(Application.ApplicationType.Android != Gdx.app.getType())
				return false;
			if (keycode == Keys.BACK) {
				backPressed = true;
				return consume;
			}
		}

		if(keycode == Keys.R) {
            System.gc();
			resetLevel();
			// After R, the state is set to GS_READY, which the next touchUp turns into
			// GS_SHOWTARGET.
			world.gameState = GameState.GS_READY;
			Gdx.app.debug(TAG, "Game World Resetted!");
		}
		if(keycode == Keys.N) {
            System.gc();
            PlayData.nextCurMaxLevel();
			resetLevel();
			Gdx.app.debug(TAG, "Game World Resetted!");
		}
		else if(keycode == Keys.ENTER) {
			// ENTER toggles between following the shooter and no target.
			camera.setTarget(camera.hasTarget() ? null
					: world.shooter);
			Gdx.app.debug(TAG, "Camera follow enabled: "
					+ camera.hasTarget());
		}
		else if(keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			goToMenu();
		}
		return false;
	}

	@Override
	public boolean touchDown(int mouseX, int mouseY, int pointer, int button) {
		if(paused || !world.canShoot())
			return false;
		touchDragging = true;
		return super.touchDown(mouseX, mouseY, pointer, button);
	}

	@Override
	public boolean touchUp(int mouseX, int mouseY, int pointer, int button) {
		if(paused)
			return false;
		if(!inputEnabled)
			return false;
		// A release in GS_READY only advances the state to GS_SHOWTARGET and is consumed; no shot
		// is fired.
		if(world.gameState == GameState.GS_READY) {
			world.gameState = GameState.GS_SHOWTARGET;
			return true;
		}
		if(!world.canShoot())
			return false;

		// No shot while a tutorial step is on screen.
		if(GuideView.isGuideShown())
			return false;
		// Any release that reaches here ends the drag and clears the aim line, even if no shot
		// follows.
		trajectoryPoints.clear();
		touchDragging = false;
		if(world.currentBall != null) {
			if (world.currentBall.getState() == BallState.READY) {
				if (camera == null || camera.getStage() == null
						|| camera.getViewport() == null)
					return false;
				Vector3 touchPoint = new Vector3(mouseX, mouseY, 0);
				Vector3 touchToWorld = camera.getStage().getCamera()
						.unproject(touchPoint, camera.getViewport().getScreenX(),
								camera.getViewport().getScreenY(), camera.getViewport().getScreenWidth(),
								camera.getViewport().getScreenHeight());
				// A release above touchTop or below aimBottom fires nothing.
				if (touchToWorld.y > world.getTouchTop())
					return false;
				if (touchToWorld.y < world.getAimBottom()) {
					touchToWorld.y = world.getAimBottom();
					return false;
				}
				// The flag is set before shooting so consumeBallShot reports this release.
				ballShot = true;
				world.shoot(touchToWorld);
			}
		}
		
		return super.touchDown(mouseX, mouseY, pointer, button);
	}
}
