/*
 * Billing results arrive as two success flags, one for setup and one for a payment.
 */
package com.telteren.bubble.android;

/** 计费结果的回调 */
public interface AllCallBack {

	public void onInit(boolean status);

	public void onPay(boolean status);
}
