package com.evrofen.game.ui;

/**
 * Holds one title text, which is null until setText is called.
 */
public class AwardTitle extends BaseData {
	private String text;
	

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
}
