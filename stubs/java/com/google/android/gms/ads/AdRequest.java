package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad request: carries nothing, every load gets the placeholder ad. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
