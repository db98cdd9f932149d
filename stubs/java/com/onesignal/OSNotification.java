package com.onesignal;

/** Stand-in for OneSignal's notification: its launch URL. */
public class OSNotification {

    private final String launchURL;

    OSNotification(String launchURL) {
        this.launchURL = launchURL;
    }

    public String getLaunchURL() {
        return launchURL;
    }
}
