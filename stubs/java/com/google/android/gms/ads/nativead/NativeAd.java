package com.google.android.gms.ads.nativead;

/** Stand-in for the AdMob SDK's native ad: one plain placeholder ad with fixed texts. */
public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "Placeholder ad content";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }
}
