package com.ads.adx;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;

public class TestDeviceHelper {
    /**
     * Reads the hash from the "FBAdPrefs" file (mode 0 is MODE_PRIVATE). Returns null when no
     * "deviceIdHash" has been stored.
     */
    private static String getDeviceIdHash(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FBAdPrefs", 0);
        return prefs.getString("deviceIdHash", null);
    }


    /**
     * Returns false only when the SDK call throws. The exception is swallowed.
     */
    public static boolean clearTestDevices() {
        try {
            AdSettings.clearTestDevices();
            Logger.log("clearTestDevices");
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    public static void addTestDevice(Context context) {
        try {
            String deviceId = TestDeviceHelper.getDeviceIdHash(context);
            Logger.log("addTestDevice id:" + deviceId);
            // Null or empty hashes are skipped. Any exception is swallowed.
            if (!TextUtils.isEmpty(deviceId)) {
                AdSettings.addTestDevice(deviceId);
            }
        } catch (Exception e) {

        }
    }

}
