// Stand-in for Facebook Audience Network's AdSettings. It also holds how the stand-in ads answer a
// request (mode), which a test may change.
package com.facebook.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdSettings {

    /** A request fills, fails with "No Fill", or is never answered. */
    public static final int FILL = 0, NO_FILL = 1, SILENT = 2;
    public static volatile int mode = FILL;

    public static final List<String> testDevices = new CopyOnWriteArrayList<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void clearTestDevices() {
        testDevices.clear();
    }
}
