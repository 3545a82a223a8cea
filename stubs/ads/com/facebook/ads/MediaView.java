// Stand-in for Facebook Audience Network's MediaView: an empty view where the ad's media would play.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class MediaView extends View {

    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
