/*
 * Base for game screens that is both a libGDX Screen and an InputAdapter. It keeps the GameHost
 * given at construction and leaves rendering, lifecycle and getInputProcessor to subclasses, with
 * empty dispose and resume.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

public abstract class BaseScreen extends InputAdapter implements Screen {
	protected GameHost game;

	public BaseScreen() {}

	public BaseScreen(GameHost g) {
		this.game = g;
	}


	@Override
	public void dispose() {
	}
	
	public abstract void hide();

	public abstract void pause();

	public abstract void render(float delta);

	public abstract void resize(int width, int height);

	@Override
	public void resume() {
	}

	public abstract void show();

	public abstract InputProcessor getInputProcessor();

}
