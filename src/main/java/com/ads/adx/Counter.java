package com.ads.adx;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily counts kept as "<day>:<count>" records in PrefsUtil, e.g. "20240105:2".
 */
public class Counter {

    /**
     * Today's stamp, written before the ':' of a record.
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The count of a record. "" and a record of another day give 0; a record without ':' throws.
     */
    public static int getCount(String record) {
        if (TextUtils.isEmpty(record)) {
            return 0;
        }
        int i = record.lastIndexOf(':');
        if (!getDate().equals(record.substring(0, i))) {
            return 0;
        }
        return Integer.parseInt(record.substring(i + 1));
    }

    /**
     * Counts an ad click of the day under the key "clk".
     */
    public static void recordClick(Context context) {
        int count = getCount((String) PrefsUtil.getPreference(context, "clk", ""));
        PrefsUtil.putPreference(context, "clk", getDate() + ":" + (count + 1));
    }
}
