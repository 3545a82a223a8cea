package com.ads.adx;

import android.util.Log;

/**
 * Debug log of the ad library. It never throws.
 */
public class Logger {

    private static final String TAG = "adx";

    public static void log(String msg) {
        try {
            Log.d(TAG, String.valueOf(msg));
        } catch (Exception e) {
        }
    }
}
