/*
 * Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the viewer closes a shown interstitial. */
    public void onAdClosed() {
    }
}
