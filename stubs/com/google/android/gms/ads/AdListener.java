// A plain stand-in for Google Mobile Ads' AdListener (play-services-ads is not served here): no ad
// is ever shown, so its callbacks are never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
