/*
 * Holds the ordered tutorial steps that GuideView reads by step index. addPoint creates the list
 * on first use and skips nulls; getPoints returns a new empty list, not stored, while none exists.
 * resetPoints replaces the list with an empty one sized to capacity.
 */
package com.evrofen.game.ui;

import java.util.ArrayList;
import java.util.List;

public class GuidePoint {
	
	private List<GuideStep> guidePoint;
	private int capacity;
	
	public void resetPoints(){
		guidePoint = new ArrayList<GuideStep>(capacity);
	}
	
	public void setCapacity(int capacity){
		this.capacity = capacity;
	}
	
	public void addPoint(GuideStep point){
		if(guidePoint == null){
			guidePoint = new ArrayList<GuideStep>();
		}
		
		if(point != null){
			guidePoint.add(point);
		}
		
	}
	
	public List<GuideStep> getPoints(){
		if(guidePoint == null){
			return new ArrayList<GuideStep>();
		}else{
			return guidePoint;
		}
	}

	@Override
	public String toString() {
		return "GuidePoint [guidePoint=" + guidePoint + ", getGuidePoint()="
				+ getPoints() + ", toString()="
				+ super.toString() + "]";
	}

	

}
