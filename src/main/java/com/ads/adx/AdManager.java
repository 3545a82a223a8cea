package com.ads.adx;

import android.content.Context;

public class AdManager {

	public static void initAdSdk(final Context context) {
		DeepLinkHandler.init(context);
	}

	/**
	 * Gets the handler via getInstance(context) and starts a load each call.
	 */
	public static void loadAd(final Context context) {
		DeepLinkHandler dlh = DeepLinkHandler.getInstance(context);
		dlh.load(context);

	}
}
