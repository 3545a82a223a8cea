package com.evrofen.game.ui;

/**
 * Plain data holder for one award entry. The setters store values as given, with no range checks,
 * and every field keeps its default until set.
 */
public class AwardInfo extends BaseData {
	private int index;
	private int extraPoints;
	private int pointLimit;
	private float angle; //角度
	private String icon;
	private float scale;
	private String label; 
	private int endIndex;
	
	public int getIndex() {
		return index;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public float getAngle() {
		return angle;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setExtraPoints(int extraPoints) {
		this.extraPoints = extraPoints;
	}
	
	public int getExtraPoints() {
		return extraPoints;
	}
	
	public void setPointLimit(int pointLimit) {
		this.pointLimit = pointLimit;
	}
	
	public int getPointLimit() {
		return pointLimit;
	}
	
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	
	public int getEndIndex() {
		return endIndex;
	}

	public float getScale() {
		return scale;
	}

	public String getIcon() {
		return icon;
	}

	public String getLabel() {
		return label;
	}
	
}
