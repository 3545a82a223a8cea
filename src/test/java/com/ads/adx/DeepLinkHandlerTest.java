/*
 * Tests the path from a deep link into the ad library. The link is stored, init starts XService
 * and then XHService, and XService pulls the config from the local AdServer with the link
 * appended; the pulled flag, rept, placement and cache are then readable. The second test opens
 * XActivity with a VIEW intent and checks that it stores the link under "dk" and for BTestUtil,
 * finishes, and launches the game's AndroidLauncher.
 */
package com.ads.adx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fenvilia.bxxl.app.XActivity;
import com.fenvilia.bxxl.app.XService;
import com.fenvilia.bxxl.util.BTestUtil;
import com.hl.app.SdkEntry;
import com.torteria.in.it.XHService;
import com.torteria.in.it.XMobAds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initStartsTheServicesAndTheConfigIsPulledStoredAndServed() throws Exception {
        AdServer server = AdServer.start();
        try {
            // The link is handled before init; the pull checked further down carries it as its
            // "#flk:" suffix.
            DeepLinkHandler.handle(app, "bubble://promo");
            XMobAds.init(app);
            ShadowApplication shadow = shadowOf(app);
            // Services start in a fixed order, XService first and XHService second.
            assertEquals(XService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
            assertEquals(XHService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
            // Creating XHService is what sets SdkEntry.appId, which the next line checks.
            Robolectric.buildService(XHService.class).create();
            assertEquals("YOUR_APP_ID", SdkEntry.appId);

            Robolectric.buildService(XService.class).create().startCommand(0, 1);
            // The config is pulled on other threads, so each poll also drains the main looper
            // until the type-2 entry fb-inter-03 has a cached ad.
            AdTestSupport.waitFor(() -> {
                ShadowLooper.idleMainLooper();
                AdCacheInfo info = AdCacheManager.getInstance(app).getCacheAd("fb-inter-03", 2);
                return info != null && info.getHasCache();
            });
            assertTrue(new JSONObject(server.pulls.get(0)).getString("content").endsWith("#flk:bubble://promo"));
            assertEquals(1, AdConfig.getFlag(app));
            // The pulled config stores rept as 0, which differs from the -1 default passed to the
            // read.
            assertEquals(0, (int) (Integer) PrefsUtil.getPreference(app, "rept", -1));
            PlacementConfig placement = PlacementConfig.load(app, "YOUR_AD_ID_03");
            assertEquals(3, placement.getAdsList().size());
            assertEquals(1, placement.getLimit());
        } finally {
            server.stop();
        }
    }

    @Test
    public void deepLinkIsKeptForTheLibraryAndTheAppIsOpened() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bubble://promo?c=7"));
        XActivity activity = Robolectric.buildActivity(XActivity.class, link).setup().get();
        assertEquals("bubble://promo?c=7", AdConfig.getConfigValue(app, "dk"));
        assertEquals("bubble://promo?c=7", BTestUtil.getFlk(app));
        assertTrue(activity.isFinishing());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.telteren.bubble.android.AndroidLauncher", launch.getComponent().getClassName());
    }
}
