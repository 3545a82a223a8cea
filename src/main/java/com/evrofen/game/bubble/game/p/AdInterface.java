package com.evrofen.game.bubble.game.p;

/**
 * android实现ad的回调函数
 */
public interface AdInterface {

	/**
	 * 展示广告
	 * 
	 * @param message
	 */
	public void showAd(String message);

}
