// Stand-in for Facebook Audience Network's NativeBannerAd; its texts name its placement.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Texts are built from the placement id, and registration ignores the view and icon view.
 */
public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdSocialContext() {
        return "Banner ad of " + placementId;
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        register(clickableViews);
    }
}
