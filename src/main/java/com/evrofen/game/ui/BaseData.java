package com.evrofen.game.ui;

import com.badlogic.gdx.math.Rectangle;

/**
 * A box given by x, y, width and height, the part that award, guide and mask data share.
 */
public class BaseData extends Rectangle {

	public BaseData() {
	}

	public BaseData(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
