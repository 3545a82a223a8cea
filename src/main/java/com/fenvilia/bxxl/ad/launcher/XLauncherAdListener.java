/*
 * Base for launcher ad callbacks, where closing an ad does nothing by default.
 */
package com.fenvilia.bxxl.ad.launcher;

import com.fenvilia.bxxl.ad.AdListener;

public abstract class XLauncherAdListener implements AdListener {

    public void onAdClosed() {
    }
}
