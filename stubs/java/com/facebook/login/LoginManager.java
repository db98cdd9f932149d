package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login: signs nobody in, so a login reports onCancel to the
 * registered callback on the main thread. A test may set pendingAccessToken: the next login then
 * succeeds with it and makes it the current token.
 */
public class LoginManager {

    public static AccessToken pendingAccessToken;

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken accessToken = pendingAccessToken;
        pendingAccessToken = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null) {
                callback.onCancel();
            } else {
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }
}
