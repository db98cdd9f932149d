package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Facebook SDK's Graph "me" request: answers, on the main thread, with the profile the access token carries. */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Ignores the bundle, unlike the Facebook SDK, where it sets request parameters such as
     * fields; the reply always has these five keys.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        Map<String, String> me = new HashMap<>();
        me.put("id", accessToken.userId);
        me.put("name", accessToken.name);
        me.put("first_name", accessToken.firstName);
        me.put("last_name", accessToken.lastName);
        me.put("email", accessToken.email);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new JSONObject(me), new GraphResponse()));
    }
}
