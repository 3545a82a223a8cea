/*
 * Builds the native-ad card in code and keeps each piece in a public field, so a caller can fill
 * the texts and hand the icon, media and AdChoices views to the ad SDK without looking them up.
 * The header is a horizontal row whose middle text column takes the spare width.
 */
package com.ads.adx;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;

/**
 * The native-ad card, built in code: a header row (icon, title, sponsored label, AdChoices), the
 * cover media, the body text and the call-to-action button.
 */
public class AdViewHolder extends LinearLayout {

    public AdIconView iconView;
    public TextView titleView;
    public TextView sponsoredView;
    public LinearLayout adChoicesContainer;
    public MediaView mediaView;
    public TextView bodyView;
    public TextView callToActionView;
    public View clickArea;
    public View mainArea;

    public AdViewHolder(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        iconView = new AdIconView(context);
        // A 40 dp square icon; at density 2.0 this is 80 px after DensityUtil's rounding.
        int icon = DensityUtil.dpToPx(context, 40);
        header.addView(iconView, new LayoutParams(icon, icon));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        sponsoredView = new TextView(context);
        texts.addView(titleView);
        texts.addView(sponsoredView);
        // Width 0 with weight 1 gives the title column whatever width the icon and the AdChoices
        // container leave.
        header.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        adChoicesContainer = new LinearLayout(context);
        header.addView(adChoicesContainer);
        addView(header);

        mediaView = new MediaView(context);
        addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bodyView = new TextView(context);
        addView(bodyView);
        // The field is typed TextView, but the instance is a Button, which is a TextView subclass.
        callToActionView = new Button(context);
        addView(callToActionView);

        // clickArea is the header row and mainArea the whole card; both are views already added
        // above, not new ones.
        clickArea = header;
        mainArea = this;
    }
}
