package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's full-screen callback: no-op events that InterstitialAd.show runs. */
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
