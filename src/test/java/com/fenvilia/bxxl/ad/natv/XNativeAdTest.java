/*
 * Checks that XNativeAd and XNativeBanner, loaded from placement V, fill their getters from the
 * loaded ad and report a click on the registered view. V lists gma-v before fb-v, yet both tests
 * expect texts from fb-v. Each test records callbacks in events and drains the main looper after
 * loading and after registering views.
 */
package com.fenvilia.bxxl.ad.natv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.adx.AdTestSupport;
import com.ads.adx.PrefsUtil;
import com.fenvilia.bxxl.ad.ntvb.XNativeBanner;
import com.fenvilia.bxxl.ad.ntvb.XNativeBannerAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XNativeAdTest {

    private final List<String> events = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Resets the ad library's shared state, then stores V as the only placement.
        AdTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        PrefsUtil.putPreference(context, "pLst", "[{\"pid\":\"V\",\"enable\":1,\"ads\":["
                + "{\"type\":1,\"id\":\"gma-v\"},{\"type\":2,\"id\":\"fb-v\"}]}]");
    }

    @Test
    public void nativeAdLoadsHandsOutItsViewsAndTextsAndReportsClicks() {
        XNativeAd ad = new XNativeAd(context);
        ad.setAdId("V");
        ad.setNativeAdListener(new XNativeAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShowed() { events.add("showed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onError(int code, String msg) { events.add("error " + code); }
        });
        ad.loadAd();
        // Drains the looper so that loaded has been reported and the getters have an ad behind
        // them.
        ShadowLooper.idleMainLooper();
        assertEquals("Ad fb-v", ad.getAdTitle());
        assertNotNull(ad.getAdBody());
        assertNotNull(ad.getMediaView());
        assertNotNull(ad.getAdChoicesView());

        View button = new View(context);
        // Of the four views, only the third is clicked below. Events are only checked after the
        // click, where they must be loaded, showed and clicked, in that order.
        ad.registerViewForInteraction(new FrameLayout(context), new View(context), button, new View(context));
        ShadowLooper.idleMainLooper();
        button.performClick();
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), events);
    }

    @Test
    public void nativeBannerLoadsHandsOutItsTextsAndReportsClicks() {
        XNativeBanner ad = new XNativeBanner(context);
        ad.setAdId("V");
        ad.setNativeBannerAdListener(new XNativeBannerAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShowed() { events.add("showed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onError(int code, String msg) { events.add("error " + code); }
        });
        ad.loadAd();
        ShadowLooper.idleMainLooper();
        // The banner's title is the advertiser text, not the headline that the full native ad
        // returns as its title.
        assertEquals("Advertiser fb-v", ad.getAdTitle());
        assertNotNull(ad.getAdSocialContext());
        assertNotNull(ad.getAdIconView());

        View button = new View(context);
        // The banner takes three views, and the second one is clicked below.
        ad.registerViewForInteraction(new FrameLayout(context), button, new View(context));
        ShadowLooper.idleMainLooper();
        button.performClick();
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), events);
    }
}
