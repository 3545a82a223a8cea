package com.fenvilia.bxxl.ad.interstitial;

import com.fenvilia.bxxl.ad.AdListener;

/**
 * The default onAdClosed is empty, so subclasses override it only when needed.
 */
public abstract class XInterstitialAdListener implements AdListener{
    /**
     * Called when the ad has been closed.
     */
    public void onAdClosed() {}
}
