/*
 * Game play screen. show() sets up settings and the lose animation, builds the world controller
 * and a renderer on top of it, and fades both renderer stages in, putting the world into GS_READY
 * when the back stage's fade ends. Each frame updates the controller unless paused, then clears,
 * draws through the renderer and updates sounds. hide() fades the stages out and dispose() frees
 * controller and renderer and saves play data. getInputProcessor and resize use renderer and
 * controller, so they must not run before show().
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.game.view.WorldRenderer;

public class GameScreen extends BaseScreen {
	private static final String TAG = GameScreen.class.getName();
	
	private WorldRenderer renderer;
	GameWorldController controller;
	
	/**
	 * Set by pause() and cleared by resume(); it only stops controller updates, while drawing and
	 * sound continue.
	 */
	private boolean paused;

	public GameScreen(GameHost game) {
		super(game);
	}

	@Override
	public void dispose() {
		controller.dispose();
		renderer.dispose();
		PlayData.save();
		super.dispose();
	}
	
	@Override
	public InputProcessor getInputProcessor() {
		// Processors are tried in this order: the screen, the front stage, the back stage, then
		// the controller; one that returns true keeps the event from the later ones.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(renderer.stageFront);
		multiplexer.addProcessor(renderer.stageBack);
		multiplexer.addProcessor(controller);
		
		return multiplexer;
	}

	@Override
	public void hide() {
		// alpha(1) first makes the 0.8 s fade-out start from fully opaque whatever the current
		// alpha.
		renderer.stageBack.addAction(Actions.sequence(
    			Actions.alpha(1f),
    			Actions.fadeOut(0.8f)));
		renderer.stageFront.addAction(Actions.sequence(
    			Actions.alpha(1f),
    			Actions.fadeOut(0.8f)));
		GameConfig.currentScreen = null;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void render(float deltaTime) {
		if(!paused){
			controller.update(deltaTime);
		}
		Gdx.gl.glClearColor(0,0,0,0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		renderer.render(deltaTime);
		SoundPlayer.update(deltaTime);
	}

	@Override
	public void resize(int width, int height) {
		renderer.resize(width, height);
	}

	@Override
	public void resume() {
		super.resume();
		paused = false;
	}

	@Override
	public void show() {
		GameSettings.instance.init();
		GuiTools.loadLoseAnimation();
		// On level 1 the teach value is reset to 0 before the controller is created.
		if (PlayData.getCurPlayLevelPoint().getLevel() == 1) {
			PlayData.setIsTeachInt(0);
		}
		// The renderer is built from the controller, so the controller must exist first.
		controller = new GameWorldController(game);
		renderer = new WorldRenderer(controller);
		
		// The world reaches GS_READY only after this 0.8 s fade-in finishes; alpha(0) makes the
		// fade start from fully transparent.
		renderer.stageBack.addAction(Actions.sequence(
    			Actions.alpha(0f),
    			Actions.fadeIn(0.8f),
    			Actions.run(new GameReadyRunnable(this))));
		renderer.stageFront.addAction(Actions.sequence(
    			Actions.alpha(0f),
    			Actions.fadeIn(0.8f)));
	}

}
