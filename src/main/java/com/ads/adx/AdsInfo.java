/*
 * Plain holder for one ad placement's type, subtype, id, counters and clId, with accessors for
 * other code and a toString for logs. tcCount and clCount have setters only and are read solely by
 * toString.
 */
package com.ads.adx;

/**
 * 广告id信息
 */
public class AdsInfo {

	private int type;
	private int sbType;
	private String placementId;
	private int showCount;
	private int clId;
	private int tcCount;
	private int clCount;
	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getSbType() {
		return sbType;
	}
	public void setSbType(int sbType) {
		this.sbType = sbType;
	}
	public String getPlacementId() {
		return placementId;
	}
	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}
	public int getShowCount() {
		return showCount;
	}
	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}
	
	
	public int getClId() {
		return clId;
	}
	public void setClId(int clId) {
		this.clId = clId;
	}
	public void setTcCount(int tcCount) {
		this.tcCount = tcCount;
	}
	public void setClCount(int clCount) {
		this.clCount = clCount;
	}
	
	@Override
	public String toString() {
		return "AdsInfo [type=" + type + ", sbTyp=" + sbType + ", id="
				+ placementId + ", showCount=" + showCount + ", clId="
				+ clId + ", tcCt=" + tcCount + ", clCt=" + clCount
				+ "]";
	}
	
	
	

}
