/*
 * Tests AdCacheManager filled from the "chd" preference, where each entry gives a placement id
 * (pd), an ad type (aTyp) and cTim and rTim times. The cache loads the entries on refresh and
 * serves an entry by id, or else any entry of the same type. An entry is reloaded only once it has
 * expired and its last request is old enough.
 */
package com.ads.adx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {

    private AdCacheManager cache;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtil.putPreference(context, "chd", "[{\"pd\":\"gma-p\",\"aTyp\":1,\"cTim\":60,\"rTim\":2,\"clId\":5},"
                + "{\"pd\":\"fb-p\",\"aTyp\":2,\"cTim\":60,\"rTim\":2}]");
        cache = AdCacheManager.getInstance(context);
        cache.refreshAds();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void prefillsFromTheStoredServerListAndServesByIdThenByType() {
        assertTrue(cache.getCacheAd("gma-p", 1).getMobInterstitialAd().isLoaded());
        assertTrue(cache.getCacheAd("fb-p", 2).getFbInterstitialAd().isAdLoaded());
        // No entry has the id "other", so type 2 falls back to fb-p; after fb-p is cleared, no
        // type-2 entry is left to serve.
        assertEquals("fb-p", cache.getCacheAd("other", 2).getCacheId());

        cache.clearCacheAd("fb-p");
        assertNull(cache.getCacheAd("other", 2));
    }

    @Test
    public void refreshReloadsAnExpiredEntryOnlyAfterItsRequestInterval() {
        AdCacheInfo entry = cache.getCacheAd("gma-p", 1);
        long now = System.currentTimeMillis();
        // The last request was 3 minutes ago, but the ad was loaded just now and has not expired,
        // so there is no reload.
        entry.setReqTime(now - TimeUnit.MINUTES.toMillis(3));
        cache.refreshAds();
        assertTrue(entry.getReqTime() < now);

        // A load 61 minutes ago is past cTim 60, yet a request 1 minute ago is within rTim 2, so
        // there is still no reload; at 3 minutes both conditions hold and reqTime is reset to now
        // or later.
        entry.setLoadedTime(now - TimeUnit.MINUTES.toMillis(61));
        entry.setReqTime(now - TimeUnit.MINUTES.toMillis(1));
        cache.refreshAds();
        assertTrue(entry.getReqTime() < now);

        entry.setReqTime(now - TimeUnit.MINUTES.toMillis(3));
        cache.refreshAds();
        assertTrue(entry.getReqTime() >= now);
    }
}
