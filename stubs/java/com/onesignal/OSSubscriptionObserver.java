package com.onesignal;

/** Stand-in for OneSignal's subscription observer. */
public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
