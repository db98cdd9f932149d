package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad listener: no-op events the app may override. */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
