/*
 * One tutorial step: a target area, an icon and a label, each created empty by the constructor so
 * the getters never return null, plus a numeric id.
 */
package com.evrofen.game.ui;

public class GuideStep {
	private AwardTitle area;
	private int pointId;
	private GuideIcon icon;
	private AwardInfo label;
	
	public GuideStep(){
		area = new AwardTitle();
		icon = new GuideIcon();
		label = new AwardInfo();
	}
	
	public AwardTitle getArea(){
		return area;
	}
	
	public void setPointId(int stepId){
		this.pointId = stepId;
	}
	
	public GuideIcon getIcon(){
		return icon;
	}
	
	public AwardInfo getLabel(){
		return label;
	}
	
	public int getPointId(){
		return pointId;
	}
}
