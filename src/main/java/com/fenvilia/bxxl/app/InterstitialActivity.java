/*
 * Shows a cached native ad as a centered card over a dimmed backdrop and closes itself when the ad
 * is clicked or its data is missing. onCreate reads an ad id and a pid from the launching intent,
 * looks up the cached ad, fills an FbNativeAdView, builds the layout and registers the view.
 * onDestroy unregisters it. A static weak reference to the latest instance lets finishActivity
 * close the screen from outside without keeping the activity alive.
 */
package com.fenvilia.bxxl.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ads.adx.AdCacheInfo;
import com.ads.adx.AdCacheManager;
import com.ads.adx.DensityUtil;
import com.ads.adx.FbNativeAdView;
import com.ads.adx.Logger;

import java.lang.ref.WeakReference;

public class InterstitialActivity extends Activity {

    private static WeakReference<Activity> activityRef;

    private FbNativeAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set, which happens later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activityRef = new WeakReference<>(this);

        Intent i = getIntent();
        String id = i.getStringExtra(AdCacheManager.extraAdIdKey);
        String pid = i.getStringExtra(AdCacheManager.extraAdPidKey);
        Logger.log("InterstitialActivity.onCreate()id:" + id);
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        // The literal 4 is passed unchanged to the cache lookup. A null result, or an entry with
        // no native ad, ends the screen before any view is built.
        AdCacheInfo adCacheInfo = AdCacheManager.getInstance(getApplicationContext()).getCacheAd(id, 4);
        Logger.log("InterstitialActivity.onCreate()mAdCacheInfo:" + adCacheInfo);
        if (adCacheInfo == null || adCacheInfo.getFbNativeAd() == null) {
            finish();
            return;
        }

        adView = new FbNativeAdView(getApplicationContext(), adCacheInfo, pid);
        // On false the activity finishes without building a layout. adView is still non-null in
        // that case, so onDestroy calls unregisterView on it anyway.
        boolean bindView = adView.populateAdView();
        Logger.log("InterstitialActivity.onCreate()bindView:" + bindView);
        if (!bindView) {
            finish();
            return;
        }

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // 0x80 alpha on black is about half opacity, so whatever lies underneath stays dimly
        // visible.
        relativeLayout.setBackgroundColor(Color.parseColor("#80000000"));

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both 20 dp margins are converted to pixels for the current screen density, keeping the
        // card off the screen edges.
        adParams.leftMargin = DensityUtil.dpToPx(this, 20.0f);
        adParams.rightMargin = DensityUtil.dpToPx(this, 20.0f);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(adView.container, adParams);

        setContentView(relativeLayout);
        adView.setClickListener(new FbNativeAdView.ClickListener() {
            @Override
            public void onClicked() {
                InterstitialActivity.this.finish();
            }
        });
        // Registration comes last, after the container is attached and the click listener is set.
        adView.registerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != adView) {
            adView.unregisterView();
        }
    }

    public static void finishActivity() {
        try {
            // If the reference is cleared between the two get calls, the resulting exception is
            // caught and dropped.
            if (null != activityRef && null != activityRef.get()) {
                activityRef.get().finish();
            }
        } catch (final Exception e) {
        }
    }
}
