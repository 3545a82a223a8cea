package com.fenvilia.bxxl.ad;

/**
 * Events shared by every ad format's listener.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdShowed();

    void onAdClicked();

    void onError(int code, String msg);
}
