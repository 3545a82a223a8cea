/*
 * Adds an image file name to BaseData for a tutorial step icon.
 */
package com.evrofen.game.ui;

public class GuideIcon extends BaseData{
	private String file;
	
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	
	
	
}
