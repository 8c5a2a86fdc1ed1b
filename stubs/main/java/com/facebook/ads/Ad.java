/*
 * Stand-in for the Facebook Audience Network SDK's ad type. Ads are a service that this app does
 * not rebuild: no ad ever loads here, and nothing reaches a network.
 */
package com.facebook.ads;

/**
 * Declares no methods here, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
