// A plain stand-in for Google Mobile Ads' AdView (play-services-ads is not served here): an empty
// banner container that never shows an ad, because there is no ad server to load one from.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad server: the banner stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
