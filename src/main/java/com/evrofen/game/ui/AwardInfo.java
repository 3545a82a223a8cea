package com.evrofen.game.ui;

/**
 * Plain data holder for a guide step's prompt. The setters store values as given, with no range checks,
 * and every field keeps its default until set.
 */
public class AwardInfo extends BaseData {
	private int line;
	private int colorR;
	private int colorG;
	private float colorA;
	private String file;
	private float scale;
	private String text; 
	private int colorB;
	
	public int getLine() {
		return line;
	}

	public void setColorA(float colorA) {
		this.colorA = colorA;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public float getColorA() {
		return colorA;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setColorR(int colorR) {
		this.colorR = colorR;
	}
	
	public int getColorR() {
		return colorR;
	}
	
	public void setColorG(int colorG) {
		this.colorG = colorG;
	}
	
	public int getColorG() {
		return colorG;
	}
	
	public void setColorB(int colorB) {
		this.colorB = colorB;
	}
	
	public int getColorB() {
		return colorB;
	}

	public float getScale() {
		return scale;
	}

	public String getFile() {
		return file;
	}

	public String getText() {
		return text;
	}
	
}
