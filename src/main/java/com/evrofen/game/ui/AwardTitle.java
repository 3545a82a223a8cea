package com.evrofen.game.ui;

/**
 * A guide step's touch area and the particle effect file played on it, which is null until setFile
 * is called.
 */
public class AwardTitle extends BaseData {
	private String file;
	

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
	
}
