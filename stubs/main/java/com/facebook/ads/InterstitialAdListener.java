/*
 * Stand-in for the Facebook Audience Network SDK's interstitial listener. Ads are a service that
 * this app does not rebuild: no ad ever loads here, so none of these is ever called.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onLoggingImpression(Ad ad);
}
