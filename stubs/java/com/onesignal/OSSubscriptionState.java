package com.onesignal;

/** Stand-in for OneSignal's subscription state: subscribed once the device has a player id. */
public class OSSubscriptionState {

    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    public boolean isSubscribed() {
        return userId != null;
    }

    public String getUserId() {
        return userId;
    }
}
