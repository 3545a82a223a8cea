package com.evrofen.game.ui;

/**
 * One day's login reward: per slot, its count (nums) and whether it is given (types > 0).
 */
public class LoadAwardData {
	private boolean isGet;
	private String bgImage;
	private int[] nums;
	private int[] types;

	public boolean isGet() {
		return isGet;
	}

	public void setIsGet(boolean isGet) {
		this.isGet = isGet;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public int[] getNums() {
		return nums;
	}

	public void setNums(int[] nums) {
		this.nums = nums;
	}

	public int[] getTypes() {
		return types;
	}

	public void setTypes(int[] types) {
		this.types = types;
	}
}
