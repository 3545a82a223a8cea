/*
 * Checks that TestDeviceHelper reads the Facebook device hash stored under deviceIdHash in the
 * FBAdPrefs preferences and adds it as an AdSettings test device, and that clearTestDevices
 * empties that list and returns true.
 */
package com.ads.adx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.ads.AdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestDeviceHelperTest {

    @Test
    public void addsTheStoredFacebookDeviceHashAndClearsTestDevices() throws Exception {
        // reset empties AdSettings.testDevices, so afterwards the list holds only what
        // addTestDevice adds.
        AdTestSupport.reset();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("FBAdPrefs", 0).edit().putString("deviceIdHash", "hash-1").commit();
        TestDeviceHelper.addTestDevice(context);
        assertEquals(Arrays.asList("hash-1"), AdSettings.testDevices);

        assertTrue(TestDeviceHelper.clearTestDevices());
        assertTrue(AdSettings.testDevices.isEmpty());
    }
}
