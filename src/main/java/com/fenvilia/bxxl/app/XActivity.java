/*
 * A screen with no UI that hands the incoming intent's data string to DeepLinkHandler, starts this
 * app's own launch activity, and then finishes at once. Each step catches and drops its own
 * exceptions, so a bad link or a failed launch does not stop the other step or the finish.
 */
package com.fenvilia.bxxl.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.ads.adx.DeepLinkHandler;

public class XActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        handleDeepLink(this, getIntent());
        launchApp(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void handleDeepLink(XActivity activity, Intent i) {
        if (null != i) {
            try {
                DeepLinkHandler.handle(activity.getApplicationContext(), i.getDataString());
            } catch (final Exception e) {
            }
        }
    }

    private void launchApp(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage can return null, and in that case the exception from
            // startActivity is swallowed.
            context.startActivity(intent);
        } catch (final Exception e) {
        }
    }
}
