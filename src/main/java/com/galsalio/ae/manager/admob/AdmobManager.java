/*
 * Sets up the Mobile Ads SDK once for the whole app, then lets each activity-bound instance load,
 * hold and show one interstitial ad. The static flag set by initializeSDK gates every load, so
 * initializeSDK must have completed before loadGeneralInterstitialAd does anything. A loaded ad
 * sits in one field until it is shown, dismissed or fails to show, and each of those events clears
 * it. As a result, each loaded ad can be shown at most once.
 */
package com.galsalio.ae.manager.admob;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobManager {

    public static String GeneralInterstitialAdUnitID = "ca-app-pub-0000000000000000/1111111111";
    private static String LIVE_GeneralInterstitialAdUnitID = "ca-app-pub-0000000000000000/1111111111";

    public static String NativeAdUnitID = "ca-app-pub-0000000000000000/2222222222";
    private static String LIVE_NativeAdUnitID = "ca-app-pub-0000000000000000/2222222222";


    private static String TEST_GeneralInterstitialAdUnitID = "ca-app-pub-3940256099942544/1033173712";
    private static String TEST_NativeAdUnitID = "ca-app-pub-3940256099942544/2247696110";


    /**
     * Set only by the SDK's completion callback, and static, so it is shared by every instance; it
     * stays false until the SDK reports completion.
     */
    public static boolean isSDKInitialized;
    private AppCompatActivity activity;


    /**
     * Holds at most one ready ad; null means there is nothing to show, and a new successful load
     * replaces any earlier ad.
     */
    private InterstitialAd generalInterstitialAd;

    public AdmobManager(AppCompatActivity activity) {
        this.activity = activity;
    }


    public static void initializeSDK(Context context) {

        // Applied before initialize, so every ad request is tagged as coming from a user under the
        // age of consent.
        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder()
                        .setTagForUnderAgeOfConsent(
                                RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                        .build();

        MobileAds.setRequestConfiguration(requestConfiguration);

        MobileAds.initialize(context, initializationStatus -> isSDKInitialized = true);
    }


    public void loadGeneralInterstitialAd(boolean showAdOnLoaded) {
        // Returns silently with no retry when called before initialization has finished; the
        // caller has to request a load again later.
        if (!isSDKInitialized) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                activity,
                GeneralInterstitialAdUnitID,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        generalInterstitialAd = interstitialAd;
                        Log.i("onAdLoaded", "onAdLoaded");
                        // The callback is attached before any show call, so the show, dismiss and
                        // show-failure events can clear the field.
                        setAdmobFullScreenContentCallback();

                        // When false, the ad is kept until showGeneralInterstitialAdIfLoaded is
                        // called.
                        if (showAdOnLoaded) {
                            generalInterstitialAd.show(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("onAdFailedToLoad", loadAdError.toString());
                        // Also drops any ad held from an earlier load, so after a failed reload
                        // there is nothing to show.
                        generalInterstitialAd = null;
                    }
                });
    }

    /**
     * Assumes generalInterstitialAd is non-null; it is only called from onAdLoaded, right after
     * that field is assigned.
     */
    void setAdmobFullScreenContentCallback() {
        generalInterstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("Ad clicked", "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d("Ad Dismissed", "Ad dismissed fullscreen content.");
                        generalInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e("Ad Failed", "Ad failed to show fullscreen content.");
                        generalInterstitialAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("Ad Impression", "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("Ad showed", "Ad showed fullscreen content.");
                        // The field is cleared as soon as the ad appears, so a second show call
                        // returns false even before the ad is dismissed.
                        generalInterstitialAd = null;
                    }
                });
    }

    public boolean showGeneralInterstitialAdIfLoaded() {
        // True only means show was requested; if the ad then fails to show, that is reported
        // through the content callback, which clears the field.
        if (generalInterstitialAd != null) {
            generalInterstitialAd.show(activity);
            return true;
        } else {
            return false;
        }
    }
}
