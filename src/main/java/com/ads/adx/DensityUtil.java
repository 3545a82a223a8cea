package com.ads.adx;

import android.content.Context;

public class DensityUtil {

    /**
     * Rounds to the nearest pixel: 20 dp at density 2.0 gives 40 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
