// Stand-in for Facebook Audience Network's NativeAdBase, the base of NativeAd and NativeBannerAd.
// Registered views report clicks; the first registration reports the impression.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/**
 * Registering sets a click listener on each non-null clickable view and posts one impression to
 * the main looper on the first registration only; unregisterView clears the listeners. The
 * call-to-action and sponsored texts are fixed.
 */
public abstract class NativeAdBase extends StubAd {

    private List<View> registered;
    private boolean impressed;

    NativeAdBase(String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    void register(List<View> views) {
        unregisterView();
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked(this);
                    }
                });
            }
        }
        registered = views;
        post(() -> {
            if (!impressed && listener != null) {
                impressed = true;
                listener.onLoggingImpression(this);
            }
        });
    }

    public void unregisterView() {
        if (registered != null) {
            for (View view : registered) {
                if (view != null) {
                    view.setOnClickListener(null);
                }
            }
            registered = null;
        }
    }

    public static class Image {

        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
