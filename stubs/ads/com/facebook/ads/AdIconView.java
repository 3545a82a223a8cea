// Stand-in for Facebook Audience Network's AdIconView: an empty view where the ad's icon would show.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context) {
        super(context);
    }
}
