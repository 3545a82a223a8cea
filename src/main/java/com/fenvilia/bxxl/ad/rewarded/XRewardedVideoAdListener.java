/*
 * Listener base whose reward and close hooks default to doing nothing.
 */
package com.fenvilia.bxxl.ad.rewarded;

import com.fenvilia.bxxl.ad.AdListener;

public abstract class XRewardedVideoAdListener implements AdListener{
    public void onRewarded(){}
    public void onAdClosed(){}
}
