/*
 * Starts the ad SDK, then the service that initializes SdkEntry.
 */
package com.torteria.in.it;

import android.content.Context;
import android.content.Intent;

import com.ads.adx.AdManager;

public class XMobAds {

	public static void init(Context context) {
		AdManager.initAdSdk(context);
		context.startService(new Intent(context, XHService.class));
	}
}
