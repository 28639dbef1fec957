// Stand-in for AdMob (play-services-ads), whose ads come from Google's ad servers: it loads no ad (see README.md).
package com.google.android.gms.ads;


/** Told what happens to an ad. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
