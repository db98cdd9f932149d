package com.onesignal;

/** Stand-in for OneSignal's opened-notification result: the notification that was tapped. */
public class OSNotificationOpenedResult {

    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
