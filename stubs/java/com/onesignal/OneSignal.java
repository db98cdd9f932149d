package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the OneSignal push SDK, whose service can't be reached. It keeps the app id, the
 * notification-opened handler and the subscription observers. Once it has the context and the app
 * id, this device gets a player id (a random UUID kept in SharedPreferences); a new id reaches the
 * observers as an unsubscribed-to-subscribed change on the main thread. openNotification hands the
 * handler a tapped notification, as the service would.
 */
public class OneSignal {

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static Context context;
    private static String appId;
    private static String userId;
    private static OSNotificationOpenedHandler notificationOpenedHandler;
    private static final List<OSSubscriptionObserver> subscriptionObservers = new ArrayList<>();

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    /** Starts a new session of the SDK: observers of an earlier one are dropped. */
    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
        subscriptionObservers.clear();
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
        SharedPreferences preferences = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        userId = preferences.getString(appId, null);
        if (userId == null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                userId = UUID.randomUUID().toString();
                preferences.edit().putString(OneSignal.appId, userId).apply();
                OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(new OSSubscriptionState(null), new OSSubscriptionState(userId));
                for (OSSubscriptionObserver observer : subscriptionObservers) {
                    observer.onOSSubscriptionChanged(changes);
                }
            });
        }
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        subscriptionObservers.add(observer);
    }

    public static OSDeviceState getDeviceState() {
        return new OSDeviceState(userId);
    }

    public static void openNotification(String launchUrl) {
        notificationOpenedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(launchUrl)));
    }
}
