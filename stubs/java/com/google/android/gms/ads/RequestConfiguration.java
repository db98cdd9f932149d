package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's request configuration: accepted and ignored, no ad is served. */
public class RequestConfiguration {

    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(int tag) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
