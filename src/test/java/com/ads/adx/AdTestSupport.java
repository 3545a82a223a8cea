package com.ads.adx;

import android.os.Handler;

import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.fenvilia.bxxl.util.BTestUtil;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the ad library keeps process-wide singletons (holding the first test's context)
 * that Robolectric does not reset between tests; this clears them and the stand-ins' state.
 */
public class AdTestSupport {

    public static void reset() throws Exception {
        Handler handler = (Handler) set(ActionReporter.class, "reportHandler", null);
        if (handler != null) {
            handler.getLooper().quit();
        }
        set(ActionReporter.class, "reportThread", null);
        set(AdCacheManager.class, "instance", null);
        set(AdDatabaseManager.class, "instance", null);
        AdCacheManager.cacheMap.clear();
        BTestUtil.setType(0);
        BTestUtil.setStype(0);
        BTestUtil.setFlk("");
        AppEventsLogger.events.clear();
        AdSettings.mode = AdSettings.FILL;
        AdSettings.testDevices.clear();
        MobileAds.mode = MobileAds.FILL;
    }

    private static Object set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** Waits up to 5 s for work on the library's own threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
