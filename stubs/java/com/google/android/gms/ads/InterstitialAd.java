// Stand-in for the ad service's full-screen ad (the real library is not served here): it serves
// no ad, so it is never loaded and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * The listener is dropped here, so onAdClosed is never called; the real ad calls it on close.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
