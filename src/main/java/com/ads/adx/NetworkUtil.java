package com.ads.adx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	/**
	 * Determines if the network is available.
	 */
	public static boolean isNetworkAvailable(Context context,
			boolean includeConnecting) {
		// Any exception, including a null ConnectivityManager, counts as available.
		try {
			// Without the permission the state can't be read; assume available.
			if (!PermissionUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
				return true;
			}
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only Wi-Fi and mobile are checked. Any other connection type falls through to false.
			NetworkInfo i = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (i != null) {
				final NetworkInfo.State state = i.getState();
				if (NetworkInfo.State.CONNECTED == state
						|| (includeConnecting && NetworkInfo.State.CONNECTING == state)) {
					return true;
				}
			}
			i = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (i != null) {
				final NetworkInfo.State state = i.getState();
				if (NetworkInfo.State.CONNECTED == state
						|| (includeConnecting && NetworkInfo.State.CONNECTING == state)) {
					return true;
				}
			}
		} catch (Exception e) {
			// Default to true.
			return true;
		}
		return false;
	}
}
