/*
 * Tests XRewardedVideo with two placements, R holding one fb unit and M one gma unit, using an
 * activity set up by Robolectric as its context. load registers a listener that records each
 * callback and drains the main looper. A first load finds no cached video and fails with 10001
 * while filling the cache, so each test loads again before calling show. Cached fb rewarded units
 * are looked up with type 8 and gma ones with type 7.
 */
package com.fenvilia.bxxl.ad.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ads.adx.AdCacheManager;
import com.ads.adx.AdTestSupport;
import com.ads.adx.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XRewardedVideoTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        // An activity is set up first because the ad is constructed with one and the preferences
        // are stored through it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsUtil.putPreference(activity, "pLst", "[{\"pid\":\"R\",\"enable\":1,\"ads\":["
                + "{\"type\":2,\"id\":\"fb-r\"}]},{\"pid\":\"M\",\"enable\":1,\"ads\":[{\"type\":1,\"id\":\"gma-r\"}]}]");
    }

    private XRewardedVideo load(String adId) {
        XRewardedVideo ad = new XRewardedVideo(activity);
        ad.setAdId(adId);
        ad.setRewardedVideoAdListener(new XRewardedVideoAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShowed() { events.add("showed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onError(int code, String msg) { events.add("error " + code); }
            public void onRewarded() { events.add("rewarded"); }
            public void onAdClosed() { events.add("closed"); }
        });
        ad.loadAd();
        ShadowLooper.idleMainLooper();
        return ad;
    }

    @Test
    public void offersACachedVideoRewardsItReloadsOnCloseAndDropsVideosOnDestroy() {
        load("R");
        assertEquals(Arrays.asList("error 10001"), events);

        events.clear();
        XRewardedVideo ad = load("R");
        ad.show();
        ShadowLooper.idleMainLooper();
        // rewarded comes before closed, and a new fb-r video is cached for the next show.
        assertEquals(Arrays.asList("loaded", "showed", "rewarded", "closed"), events);
        AdCacheManager cache = AdCacheManager.getInstance(activity);
        assertTrue(cache.getCacheAd("fb-r", 8).getHasCache());

        // onDestroy, called after pause and resume, removes fb-r from the cache, so getCacheAd
        // returns null.
        ad.onPause(activity);
        ad.onResume(activity);
        ad.onDestroy(activity);
        assertNull(cache.getCacheAd("fb-r", 8));
    }

    @Test
    public void adMobVideoRewardsOnItsRewardEvent() {
        load("M");
        events.clear();
        XRewardedVideo ad = load("M");
        ad.show();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "showed", "rewarded", "closed"), events);
        // The gma video rewards and reloads the same way, under cache type 7.
        assertTrue(AdCacheManager.getInstance(activity).getCacheAd("gma-r", 7).getHasCache());
    }
}
