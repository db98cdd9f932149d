/*
 * Runs once at process start to set up payments, push notifications and a shared static context,
 * then keeps the server's copy of this device's OneSignal player ID current for a logged-in user.
 * The ID reaches updateOsPlayerIdIfNeeded in two ways: it is read once from the device state
 * during onCreate, and it arrives again whenever the subscription observer sees the device become
 * subscribed. The ID is sent only when it is non-empty and differs from the one held in
 * PrefManager, and PrefManager keeps the new ID only after the server answers with the success
 * code.
 */
package com.galsalio.ae;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.multidex.MultiDexApplication;

import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.paymentmanager.PaymentManagerActivity;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;
import com.onesignal.OSDeviceState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FloristApplication extends MultiDexApplication implements OSSubscriptionObserver {

    /**
     * Assigned in onCreate, so it stays null until the Application has been created.
     */
    public static Context context;

    /**
     * Built once per Application instance and reused for every player-ID update call.
     */
    private final ApiService service = ServiceGenerator.createService(ApiService.class);

    /**
     * Passed to OneSignal.setAppId to select the push project this app registers with.
     */
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the PayPal SDK
        PaymentManagerActivity.initializePaypalSDK(this);

        context = this;

        // OneSignal Initialization
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        hookOneSignalNotificationClickEvent();
        // The observer is added before the immediate device-state read, so a subscription that
        // completes after startup still reports its ID.
        OneSignal.addSubscriptionObserver(this);
        getOSPlayerIdAndUpdateOnServer();
    }

    void hookOneSignalNotificationClickEvent() {
        // Only notifications that carry a launch URL open MainActivity, with that URL as the
        // intent data; NEW_TASK is needed because the start comes from the application context
        // rather than an activity, and REORDER_TO_FRONT brings an existing MainActivity forward.
        OneSignal.setNotificationOpenedHandler(result -> {
            String launchURL = result.getNotification().getLaunchURL();
            if (launchURL != null) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setData(Uri.parse(launchURL));
                startActivity(intent);
            }
        });
    }

    public void getOSPlayerIdAndUpdateOnServer() {
        // Any exception is swallowed, including the NullPointerException from a null device state,
        // so startup goes on and the subscription observer can still supply the ID later.
        try {
            OSDeviceState deviceState = OneSignal.getDeviceState();
            String userId = deviceState.getUserId();
            updateOsPlayerIdIfNeeded(userId);
        } catch(Exception x) {

        }
    }

    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges){
        // Only the change from not subscribed to subscribed triggers an update; every other change
        // is ignored.
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed()) {
            // get player ID
            String userId = stateChanges.getTo().getUserId();
            updateOsPlayerIdIfNeeded(userId);
        }
    }

    void updateOsPlayerIdIfNeeded(String playerId) {
        PrefManager prefManager = new PrefManager(FloristApplication.this);
        String oldPlayerId = prefManager.getOSPlayerId();
        // For example, with "A" stored, a new ID of "A" sends nothing and "B" sends an update,
        // while a logged-out user or an empty ID sends nothing at all.
        if (prefManager.isUserLoggedIn() && !Utils.isEmpty(playerId) && !playerId.equals(oldPlayerId)) {
            String userToken = prefManager.getCurrentUserAuthToken();
            callUpdateOSPlayerId(userToken, playerId);
        }
    }

    void callUpdateOSPlayerId(String userToken, String playerId) {
        APIHelper.enqueueWith(null, service.updateOSPlayerId(userToken, playerId),  new Callback<JsonObjectResponse>() {
            @Override
            public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                // A missing body or code throws here and is caught, which is treated the same as a
                // non-success answer.
                try {
                    // Only an accepted update stores the ID; any other answer leaves it for the
                    // next check to retry.
                    if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                        PrefManager prefManager = new PrefManager(FloristApplication.this);
                        prefManager.setOSPlayerId(playerId);
                    }
                } catch(Exception ex) {

                }
            }

            // Network failures are dropped, so the ID stays unsaved and the next startup or
            // subscription change tries again.
            @Override
            public void onFailure(Call<JsonObjectResponse> call, Throwable t) {

            }
        });
    }

}
