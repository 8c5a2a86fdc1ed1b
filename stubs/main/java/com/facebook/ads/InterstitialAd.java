/*
 * Stand-in for the Facebook Audience Network SDK's full-screen ad. Ads are a service that this app
 * does not rebuild: loadAd loads nothing, no ad is ever loaded or shown, and nothing reaches a
 * network.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
