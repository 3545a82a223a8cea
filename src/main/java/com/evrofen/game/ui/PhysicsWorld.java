package com.evrofen.game.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Box2D world in which dropped bubbles fall into the bins, 27 px to the metre.
 */
public class PhysicsWorld {
	/**
	 * Bodies of the bubbles still falling.
	 */
	static final Array<Body> falling = new Array<Body>();
	private final World world;

	public PhysicsWorld(Vector2 gravity, boolean doSleep) {
		world = new World(gravity, doSleep);
	}

	/**
	 * Forgets the falling bodies before the world holding them is disposed.
	 */
	public static void clearAll() {
		falling.clear();
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	public Body createBody(BodyDef def) {
		return world.createBody(def);
	}

	public void destroyBody(Body body) {
		world.destroyBody(body);
	}

	public void dispose() {
		world.dispose();
	}
}
