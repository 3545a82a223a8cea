package com.ads.adx;

import android.content.Context;

/**
 * Holds a single application-scoped Context instance.
 */
public class AppContextHolder {
	private static volatile Context appContext;

	/**
	 * Init context.
	 */
	public static void init(final Context context) {
		// The first caller wins and later contexts are ignored. The application context is kept,
		// not the caller's. A null context throws.
		if (appContext == null) {
			synchronized (AppContextHolder.class) {
				if (appContext == null) {
					appContext = context.getApplicationContext();
				}
			}
		}
	}
}
