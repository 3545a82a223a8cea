// Stand-in for Facebook Audience Network's RewardedVideoAd.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StubAd {

    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * A loaded ad plays once: impression, completed (the reward), then closed, on the main looper.
     */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        post(() -> {
            RewardedVideoAdListener l = (RewardedVideoAdListener) listener;
            if (l != null) {
                l.onLoggingImpression(this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
