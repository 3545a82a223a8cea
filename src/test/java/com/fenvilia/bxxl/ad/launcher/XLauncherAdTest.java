/*
 * Tests XLauncherAd against a single placement L: an fb unit capped by showCount 1, followed by a
 * gma unit. load registers a listener that records callbacks as short strings and drains the main
 * looper. Each daily count is kept in a preference under the unit id as a date, a colon and a
 * count, and Counter.getCount reads it back. BTestUtil.getType reports which unit type the load
 * picked.
 */
package com.fenvilia.bxxl.ad.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ads.adx.AdTestSupport;
import com.ads.adx.Counter;
import com.ads.adx.PrefsUtil;
import com.facebook.ads.AdSettings;
import com.fenvilia.bxxl.util.BTestUtil;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XLauncherAdTest {

    private final List<String> events = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        // fb-l may show once a day, and gma-l comes after it in the list.
        PrefsUtil.putPreference(context, "pLst", "[{\"pid\":\"L\",\"enable\":1,\"ads\":["
                + "{\"type\":2,\"sbTyp\":1,\"id\":\"fb-l\",\"showCount\":1},{\"type\":1,\"id\":\"gma-l\"}]}]");
    }

    private XLauncherAd load() {
        XLauncherAd ad = new XLauncherAd(context);
        ad.setAdId("L");
        ad.setXLauncherAdListener(new XLauncherAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShowed() { events.add("showed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onError(int code, String msg) { events.add("error " + code); }
            public void onAdClosed() { events.add("closed"); }
        });
        ad.loadAd();
        ShadowLooper.idleMainLooper();
        return ad;
    }

    @Test
    public void loadsTheFirstPlacementShowsItAndCountsTheShow() {
        XLauncherAd ad = load();
        ad.show();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "showed", "closed"), events);
        // The show was counted under fb-l's preference key.
        assertEquals(1, Counter.getCount((String) PrefsUtil.getPreference(context, "fb-l", "")));
    }

    @Test
    public void placementTimedOutAfter90sFallsThroughToTheNextThenNoFill() {
        // With the fb side silent and AdMob giving no fill, the load waits on a timeout. Nothing
        // is reported at 89 s, and at 90 s the single error 10001 arrives.
        AdSettings.mode = AdSettings.SILENT;
        MobileAds.mode = MobileAds.NO_FILL;
        load();
        ShadowLooper.idleMainLooper(89, TimeUnit.SECONDS);
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("error 10001"), events);
    }

    @Test
    public void placementAtItsDailyCapIsSkippedUntilTheNextDay() {
        // Today's date with a count of 1 puts fb-l at its cap, so the load picks type 1, the gma
        // unit, and that unit still shows.
        PrefsUtil.putPreference(context, "fb-l", Counter.getDate() + ":1");
        XLauncherAd ad = load();
        assertEquals(1, BTestUtil.getType());
        ad.show();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "showed", "closed"), events);

        // An old date makes the stored count stale, so fb-l is eligible again and type 2 is
        // picked.
        PrefsUtil.putPreference(context, "fb-l", "20000101:1");
        load();
        assertEquals(2, BTestUtil.getType());
    }

    @Test
    public void unknownAdIdIsInvalid() {
        // With no placements the id L is unknown, and the load fails with 10000 rather than the
        // no-fill 10001.
        PrefsUtil.putPreference(context, "pLst", "[]");
        load();
        assertEquals(Arrays.asList("error 10000"), events);
    }
}
