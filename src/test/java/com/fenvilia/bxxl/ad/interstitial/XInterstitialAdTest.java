/*
 * Tests XInterstitialAd against placements stored as JSON under the "pLst" preference. Each
 * placement has a pid, an enable flag, an optional limit and rate, and an ordered list of units
 * with a type, an sbTyp and an id. load registers a listener that appends event names to events,
 * then drains the main looper so callbacks have run before any assert. The cache is read back
 * through AdCacheManager by unit id and a type number: 2 for sbTyp 1 fb units, 4 for sbTyp 2 units
 * and 1 for gma units. A first load on an empty cache reports error 10001 but fills the cache, so
 * most tests load twice.
 */
package com.fenvilia.bxxl.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ads.adx.AdCacheInfo;
import com.ads.adx.AdCacheManager;
import com.ads.adx.AdTestSupport;
import com.ads.adx.Counter;
import com.ads.adx.PrefsUtil;
import com.fenvilia.bxxl.app.InterstitialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XInterstitialAdTest {

    /**
     * Callbacks in the order they arrive, as short names, with error entries carrying their code.
     */
    private final List<String> events = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Resets the ad library's shared state before each test, so the first load in each test
        // finds nothing cached.
        AdTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        // J mixes one fb interstitial unit with one gma unit. C has three fb interstitial units
        // with limit 1 and rate 1, and N has a single sbTyp 2 unit. W lists two units of each kind
        // to check that units fetched together get separate ads.
        PrefsUtil.putPreference(context, "pLst", "["
                + "{\"pid\":\"J\",\"enable\":1,\"ads\":[{\"type\":2,\"sbTyp\":1,\"id\":\"fb-a\"},{\"type\":1,\"id\":\"gma-b\"}]},"
                + "{\"pid\":\"C\",\"enable\":1,\"limit\":1,\"rate\":1,\"ads\":[{\"type\":2,\"sbTyp\":1,\"id\":\"fb-a\"},"
                + "{\"type\":2,\"sbTyp\":1,\"id\":\"fb-b\"},{\"type\":2,\"sbTyp\":1,\"id\":\"fb-c\"}]},"
                + "{\"pid\":\"N\",\"enable\":1,\"ads\":[{\"type\":2,\"sbTyp\":2,\"id\":\"fb-n\"}]},"
                + "{\"pid\":\"W\",\"enable\":1,\"ads\":[{\"type\":2,\"sbTyp\":1,\"id\":\"fb-a\"},{\"type\":2,\"sbTyp\":1,\"id\":\"fb-b\"},"
                + "{\"type\":2,\"sbTyp\":2,\"id\":\"fb-n\"},{\"type\":2,\"sbTyp\":2,\"id\":\"fb-m\"},{\"type\":1,\"id\":\"gma-b\"},{\"type\":1,\"id\":\"gma-c\"}]}]");
    }

    private XInterstitialAd load(String adId) {
        XInterstitialAd ad = new XInterstitialAd(context);
        ad.setAdId(adId);
        ad.setInterstitialAdListener(new XInterstitialAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShowed() { events.add("showed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onError(int code, String msg) { events.add("error " + code); }
            public void onAdClosed() { events.add("closed"); }
        });
        ad.loadAd();
        // Runs whatever the load queued on the main looper before the caller inspects events.
        ShadowLooper.idleMainLooper();
        return ad;
    }

    /**
     * Returns the cache entry only if it is for exactly this id and reports a cached ad, and null
     * otherwise, so a single non-null check tests presence.
     */
    private AdCacheInfo cached(String id, int type) {
        AdCacheInfo info = AdCacheManager.getInstance(context).getCacheAd(id, type);
        return info != null && info.getCacheId().equals(id) && info.getHasCache() ? info : null;
    }

    @Test
    public void playsOnlyCachedAdsAndRefillsTheCacheAfterEachShow() {
        load("J");
        // Nothing is cached yet, so J fails with 10001, but both of its units are fetched into the
        // cache.
        assertEquals(Arrays.asList("error 10001"), events);
        assertTrue(cached("fb-a", 2) != null && cached("gma-b", 1) != null);

        events.clear();
        XInterstitialAd ad = load("J");
        ad.show();
        ShadowLooper.idleMainLooper();
        // With a cached ad, loaded, showed and closed all arrive within one looper drain, and fb-a
        // is cached again for the next show.
        assertEquals(Arrays.asList("loaded", "showed", "closed"), events);
        assertTrue(cached("fb-a", 2) != null);
    }

    @Test
    public void chainsOneMoreAdAfterDismissalUpToThePlacementLimit() {
        load("C");
        events.clear();
        load("C").show();
        ShadowLooper.idleMainLooper();
        // Only one loaded, showed, closed sequence is reported, even though a second unit followed
        // the first.
        assertEquals(Arrays.asList("loaded", "showed", "closed"), events);
        // fb-a was played, fb-b followed muted, and the limit of 1 stopped a third
        assertEquals(1, Counter.getCount((String) PrefsUtil.getPreference(context, "C", "")));
        assertTrue(cached("fb-c", 2) != null);
    }

    @Test
    public void unitsRequestedInOneWalkAreEachCachedWithTheirOwnAd() {
        load("W");
        // Interstitial units fetched in one walk must not share an ad object. Each native unit's
        // headline must carry its own id.
        assertTrue(cached("fb-a", 2).getFbInterstitialAd() != cached("fb-b", 2).getFbInterstitialAd());
        assertEquals("Ad fb-n", cached("fb-n", 4).getFbNativeAd().getAdHeadline());
        assertEquals("Ad fb-m", cached("fb-m", 4).getFbNativeAd().getAdHeadline());
        assertTrue(cached("gma-b", 1).getMobInterstitialAd() != cached("gma-c", 1).getMobInterstitialAd());
    }

    @Test
    public void expiredCacheIsNotPlayed() {
        load("J");
        // Moving the load time 61 minutes back makes both entries count as expired, so the next
        // load reports no fill instead of playing them.
        cached("fb-a", 2).setLoadedTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61));
        cached("gma-b", 1).setLoadedTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61));
        events.clear();
        load("J");
        assertEquals(Arrays.asList("error 10001"), events);
    }

    @Test
    public void nativeStyleIsShownFullScreenAndClosesOnClick() {
        load("N");
        events.clear();
        load("N").show();
        // A sbTyp 2 unit is shown by starting InterstitialActivity rather than in place.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the activity from the captured intent. Once it is set up, showed has been
        // reported.
        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "showed"), events);
        // Clicking the first Button in its view tree reports clicked and then closed, and finishes
        // the activity.
        button(controller.get().getWindow().getDecorView()).performClick();
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "closed"), events);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void fullScreenActivityWithoutAnAdFinishesAtOnce() {
        // With no ad id extra, or with an id that has nothing cached, the activity finishes as
        // soon as it is set up.
        Intent intent = new Intent(context, InterstitialActivity.class);
        assertTrue(Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get().isFinishing());
        intent.putExtra(AdCacheManager.extraAdIdKey, "fb-n");
        assertTrue(Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Depth-first search for the first Button in the view tree. Returns null if there is none.
     */
    private static View button(View view) {
        if (view instanceof Button) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
