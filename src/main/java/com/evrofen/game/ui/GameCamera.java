package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.evrofen.game.bubble.game.view.WorldRenderer;

/**
 * World camera in metres (27 px each): position, zoom, shake and the target it follows. The GUI
 * viewport is kept for unprojecting touches.
 */
public class GameCamera {
	private final Vector2 position = new Vector2();
	private float zoom = 1, baseZoom = 1;
	private CameraTarget target;
	private Viewport viewport;
	public float shakeX, shakeY;

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	public void setTarget(CameraTarget target) {
		this.target = target;
	}

	public boolean hasTarget() {
		return target != null;
	}

	public boolean hasTarget(CameraTarget target) {
		return hasTarget() && this.target == target;
	}

	public void addZoom(float amount) {
		setZoom(zoom + amount);
	}

	public void setZoom(float zoom) {
		this.zoom = MathUtils.clamp(zoom, 0.25f, 10.0f);
	}

	public void setBaseZoom(float baseZoom) {
		this.baseZoom = baseZoom;
	}

	public void update(float deltaTime) {
	}

	public Viewport getViewport() {
		return viewport;
	}

	public void setViewport(Viewport viewport) {
		this.viewport = viewport;
	}

	/**
	 * Moves the world viewport's camera to this camera's position, shake and zoom.
	 */
	public void setWorldViewport(Viewport worldViewport) {
		OrthographicCamera camera = (OrthographicCamera) worldViewport.getCamera();
		camera.position.set((position.x + shakeX) * 27f, (position.y + shakeY) * 27f, 0);
		camera.zoom = zoom * baseZoom;
		camera.update();
	}

	/**
	 * The GUI stage, whose camera unprojects touches into the 540×960 layout.
	 */
	public Stage getStage() {
		return WorldRenderer.stageFront;
	}
}
