/*
 * Startup loading screen. show() loads the loading atlas synchronously, hands the game assets to
 * the asset manager, and lays out images from data/loading.json on a 540x960 fit-viewport stage
 * that fades in. Each frame advances the tips, loads award data while there is none, and steps the
 * asset manager; once loading has finished and at least five seconds have passed it sets up
 * effects, plays a transition and switches to the menu screen. hide() fades the stage out and
 * unloads the loading atlas.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;

public class LoadingScreen extends BaseScreen {
	
	private static final String TAG = LoadingScreen.class.getName();
	
	private Stage stage;
	private JsonValue layoutJson;
	/**
	 * Minimum seconds the screen stays up even if assets finish sooner; compared with elapsed in
	 * render.
	 */
	private final float minDuration = 5.0F;
	private final boolean fromStart = false;
	/**
	 * Seconds since the last tip change; passed to TipManager.update and reset to zero when that
	 * returns true.
	 */
	private float timer = 0;
	/**
	 * Holds the result of AssetManager.update(), true once every queued asset is loaded; it is
	 * only refreshed while progress is below 1.
	 */
	boolean loaded = false;

	private OrthographicCamera camera;
	float elapsed;
	
	public LoadingScreen(GameHost game) {
		super(game);
		// The camera is centred on a 540x960 world, so world (0, 0) is the bottom-left corner that
		// the layout's x and y values refer to.
		camera = new OrthographicCamera(540, 960); 
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
		camera.update(); 
		elapsed = 0;
		BubbleGameMain.adInterface.showAd("start");
	}
	
	private Actor createActor(JsonValue item, TextureAtlas atlas) {
		// "pic", "x" and "y" are required; JsonValue throws if one is missing. "anchor" is an
		// Align bitmask naming the point of the image that is placed at x, y; it defaults to center.
		Image image = new Image(atlas.findRegion(item.getString("pic")));
		if (item.has("anchor")) {
			image.setOrigin(item.getInt("anchor"));
		} else {
			image.setOrigin(Align.center);
		}
		// Subtracting the origin puts the anchor point, not the bottom-left corner, at x, y; e.g.
		// a 100x40 image with the centre anchor and x 270 gets setX(220).
		image.setX(item.getInt("x") - image.getOriginX());
		image.setY(item.getInt("y") - image.getOriginY());
		// The optional script is turned into an action by ScriptActions and runs on the image from
		// the next stage act.
		if (item.has("script")) {
			image.addAction(ScriptActions.create(item.get("script"), null));
		}
		
		return image;
	}

	private void buildUi() {
		Table table = loadLayout();
		
		// Clearing first makes a rebuild replace the previous layout instead of adding a second
		// copy.
		stage.clear();
		stage.addActor(table);
	}

	private Table loadLayout() {
		Table group = new Table();
		
		TextureAtlas atlas = AssetLoader.getAtlas("loading.pack");
		
		layoutJson = new JsonReader().parse(Gdx.files.internal("data/loading.json"));

		// Each top-level JSON entry becomes one image, added in file order, so later entries draw
		// on top.
		for (JsonValue val : layoutJson) {
			group.addActor(createActor(val, atlas));
		}
		
		return group;
	}
	
	public void loadAssets() {
		// The loading atlas is finished at once because buildUi needs it right away; GameAssets is
		// then handed the manager, and render steps its loading with update() each frame.
		AssetLoader.setManager(new AssetManager());
		AssetLoader.loadAtlas("loading.pack");
		AssetLoader.finishLoading();
		GameAssets.INSTANCE.loadAssets(AssetLoader.getManager());
		layoutJson = new JsonReader().parse(Gdx.files.internal("data/loading.json"));
	}

	@Override
	public void dispose() {
		stage.dispose();
		super.dispose();
	}

	@Override
	public InputProcessor getInputProcessor() {
		InputMultiplexer multiplexer = new InputMultiplexer();
		// The screen sees input before the stage.
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		
		return multiplexer;
	}

	@Override
	public void hide() {
		stage.addAction(Actions.sequence(
    			Actions.alpha(1f),
    			Actions.fadeOut(0.8f)));
		// The existence check keeps unload from being called on an atlas the loader no longer
		// holds.
		if(AssetLoader.exists(PathUtil.getFileHandle("loading.pack"))){
			AssetLoader.unload("loading.pack");
		}
	}
	
	@Override
	public boolean keyUp(int keycode) {
		if (keycode != Keys.BACK) {
			Gdx.app.debug("Bubble Game", "switch back: down");
		}
		
		// Returning false lets the key event go on to the stage in the multiplexer.
		return false;
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		elapsed += delta;
		
		timer += delta;
		// TipManager.update gets the time since the last tip change; a true result restarts that
		// interval at zero.
		if (TipManager.getInstance().isChanged()) {
			if (TipManager.getInstance().update(timer)) {
				timer = 0;
			}
		}
		if(!LoadAwardManager.getInstance().hasData()){
			LoadAwardManager.getInstance().loadData();
		}
		if(GameAssets.INSTANCE.getAssetManager().getProgress() < 1f){
			loaded = GameAssets.INSTANCE.getAssetManager().update();
		}
		stage.act(delta);
		stage.draw();	
		
		// Both checks are needed: e.g. assets done at 3 s still wait until elapsed reaches 5 s,
		// and after 5 s the switch waits for loading to finish.
		if(loaded && elapsed >= minDuration){
			Gdx.app.debug(TAG, "loading progress: ");
			GameAssets.INSTANCE.initAllEffects();
			Gdx.app.debug(TAG, "enter game: ");
			TransitionEffect.play(2.0f, 3, 5, Interpolation.pow2Out);
			BubbleGameMain.updateScreenID(SceneId.MENU_ID, SceneId.LOAD_ID);
			game.setScreen(new MenuScreen(game), null);
			BubbleGameMain.adInterface.showAd("stopShow");
		}
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera on the 540x960 world after a resize.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		// Order matters here: assets load before the stage exists, and buildUi needs both the
		// loading atlas and the stage.
		BubbleGameMain.updateScreenID(SceneId.INIT_ID, SceneId.INIT_ID);
		
		loadAssets();
		FitViewport viewport = new FitViewport(540, 960, camera);
		stage = new Stage(viewport);

		buildUi();
		TipManager.getInstance().show(stage);
		stage.addAction(Actions.sequence(
    			Actions.alpha(0f),
    			Actions.fadeIn(0.8f)));
	
	}

}
