// Stand-in for Facebook Audience Network's NativeAd; its texts name its placement.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Gives fixed texts and a 1200×628 cover image instead of served content, and registration wires
 * only the clickable views; the view and media view are ignored.
 */
public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    public String getAdHeadline() {
        return "Ad " + placementId;
    }

    public String getAdBodyText() {
        return "Native ad of " + placementId;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        register(clickableViews);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        register(clickableViews);
    }
}
