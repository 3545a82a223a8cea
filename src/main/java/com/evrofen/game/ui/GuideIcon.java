package com.evrofen.game.ui;

/**
 * Holds a region name that is looked up in commonEffects. The icon's position comes from the
 * BaseData getters.
 */
public class GuideIcon extends BaseData{
	private String iconName;
	
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	
	
	
}
