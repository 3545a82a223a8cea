package com.ads.adx;

import android.content.Context;

/**
 * Global values of the pulled config, read from the PrefsUtil store where DeepLinkHandler puts
 * them.
 */
public class AdConfig {

    /**
     * The "flg" value the server sent; it goes back to the server in each pull.
     */
    public static int getFlag(Context context) {
        return getConfigInt(context, "flg");
    }

    public static String getConfigValue(Context context, String key) {
        return (String) PrefsUtil.getPreference(context, key, "");
    }

    public static int getConfigInt(Context context, String key) {
        return (Integer) PrefsUtil.getPreference(context, key, 0);
    }
}
