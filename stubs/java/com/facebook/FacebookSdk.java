package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

/** Stand-in for the Facebook SDK core: its application context is the running app's, as its auto-initialisation gives. */
public class FacebookSdk {

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
