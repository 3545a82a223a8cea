/*
 * Holds process-wide static values. Two ints and two strings are simply set and read. Three
 * strings are filled lazily from AdConfig on first read and then cached. Nothing is synchronized,
 * and the values last until the process ends.
 */
package com.fenvilia.bxxl.util;

import android.content.Context;
import android.text.TextUtils;

import com.ads.adx.AdConfig;

public class BTestUtil {

    /**
     * Both ints read 0 until a setter runs.
     */
    private static int type = 0;

    private static int stype = 0;

    private static String cd;

    private static String pd;

    private static String gtm;

    private static String flg;

    private static String flk;


    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        BTestUtil.type = type;
    }

    public static int getStype() {
        return stype;
    }

    public static void setStype(int stype) {
        BTestUtil.stype = stype;
    }

    public static String getPd() {
        return pd;
    }

    public static void setPd(String pd) {
        BTestUtil.pd = pd;
    }

    public static String getCd() {
        return cd;
    }

    public static void setCd(String cd) {
        BTestUtil.cd = cd;
    }

    public static String getFlg(Context context) {
        // A null or empty value triggers a reload, so calling setFlg("") forces the next read to
        // fetch from AdConfig again. The flag is stored as decimal text.
        if (TextUtils.isEmpty(flg)) {
            flg = String.valueOf(AdConfig.getFlag(context));
        }
        return flg;
    }

    public static void setFlg(String flg) {
        BTestUtil.flg = flg;
    }

    public static String getFlk(Context context) {
        // If the config value comes back empty, the lookup repeats on every call.
        if (TextUtils.isEmpty(flk)) {
            flk = AdConfig.getConfigValue(context, "dk");
        }
        return flk;
    }

    public static void setFlk(String flk) {
        BTestUtil.flk = flk;
    }

    public static String getGtm(Context context) {
        if (TextUtils.isEmpty(gtm)) {
            // The int is cached as text, so 0 is cached as "0" and is not fetched again.
            gtm = String.valueOf(AdConfig.getConfigInt(context, "gtm"));
        }
        return gtm;
    }

    public static void setGtm(String gtm) {
        BTestUtil.gtm = gtm;
    }
}
