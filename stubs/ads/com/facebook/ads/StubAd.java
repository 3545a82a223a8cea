// Stand-in helper (no Facebook class): the load of every stand-in Audience Network ad. A request is
// answered on the main looper as AdSettings.mode says.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StubAd implements Ad {

    final String placementId;
    AdListener listener;
    boolean loaded;

    StubAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        final int mode = AdSettings.mode;
        post(() -> {
            if (mode == AdSettings.FILL) {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(this);
                }
            } else if (mode == AdSettings.NO_FILL && listener != null) {
                listener.onError(this, new AdError(1001, "No Fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
