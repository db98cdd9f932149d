package com.onesignal;

/** Stand-in for OneSignal's device state: this device's player id, null until it has one. */
public class OSDeviceState {

    private final String userId;

    OSDeviceState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
