package com.evrofen.game.ui;

/**
 * One day's button on the award map. y is measured from the top of the 960-high design space.
 */
public class AwardPoint extends BaseData {
	private int id;
	private String imageName;
	private float scale;
	private String imageAwardPath;

	public void setId(int id) {
		this.id = id;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public String getImageAwardPath() {
		return imageAwardPath;
	}

	public void setImageAwardPath(String imageAwardPath) {
		this.imageAwardPath = imageAwardPath;
	}
}
