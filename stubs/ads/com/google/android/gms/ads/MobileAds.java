// Stand-in for Google Mobile Ads' MobileAds (the SDK is not available here). It also holds how the
// stand-in ads answer a request (mode), which a test may change.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** A request fills, fails with no fill (code 3), or is never answered. */
    public static final int FILL = 0, NO_FILL = 1, SILENT = 2;
    public static volatile int mode = FILL;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** Runs r on the main looper, where the stand-in ads report their events. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
