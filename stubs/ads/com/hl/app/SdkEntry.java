// Stand-in for the com.hl.app SDK's entry point, an outside SDK that is not available. It only keeps
// the ids it was started with.
package com.hl.app;

import android.content.Context;

public class SdkEntry {

    public static volatile String appId;
    public static volatile String channelId;

    public static void init(Context context, String appId, String channelId) {
        SdkEntry.appId = appId;
        SdkEntry.channelId = channelId;
    }
}
