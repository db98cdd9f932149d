/*
 * Passes Retrofit results to a caller's Callback only while the given activity is not finishing,
 * and turns each HTTP status into either onResponse or onFailure. Statuses 200, 201 and 409 reach
 * onResponse, and 401 and 503 reach neither callback. Every other status has its error body parsed
 * by Gson into ErrorParser and reported as an ApiException with that message, or with a localized
 * generic message if parsing fails. A transport IOException becomes an ApiException carrying the
 * localized no-connection text.
 */
package com.galsalio.ae.api.wrapper;

import android.text.TextUtils;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIHelper {
    /**
     * Shared by all calls and replaced with a new instance on every error response; it is read
     * only inside the error branches.
     */
    private static Gson gson;

    public static <T> void enqueueWith(final FloristActivity activity, Call<T> call, final Callback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {
                    // Any exception thrown by this check is swallowed, so delivery goes ahead as
                    // if the activity were still running.
                    if (activity.isFinishing()) return;
                } catch (Exception ignored) {
                }
                int responseCode = response.code();
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED)
                    callback.onResponse(call, response); // Normal case
                else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    try {
                        gson = new Gson();
                        // The error body can be read only once. A null body, empty text or
                        // malformed JSON throws here or on the next line and falls through to the
                        // generic message.
                        ErrorParser errorParser = gson.fromJson(response.errorBody().string(), ErrorParser.class);
                        callback.onFailure(call, new ApiException(errorParser.getMessage()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onFailure(call, new ApiException(activity.getResources().getString(R.string.problem_occurred_try_again_later)));
                    }
                } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // Ignored: neither callback is notified
                } else if (responseCode == HttpURLConnection.HTTP_CONFLICT) {
                    // A 409 is passed on as a normal response, so the caller must check
                    // response.code() to tell it apart from a 200.
                    callback.onResponse(call, response);
                } else if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    // Ignored: neither callback is notified
                } else {
                    // Any other status, for example 404 or 500, takes the same parse-or-fallback
                    // path as 400.
                    try {
                        gson = new Gson();
                        ErrorParser errorParser = gson.fromJson(response.errorBody().string(), ErrorParser.class);
                        callback.onFailure(call, new ApiException(errorParser.getMessage()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(call, new ApiException(activity.getResources().getString(R.string.problem_occurred_try_again_later)));
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                try {
                    if (activity.isFinishing()) return;
                } catch (Exception ignored) {
                }
                // Only an IOException becomes the localized no-connection message; if that lookup
                // fails, errorMessage stays null and the original throwable is passed on.
                String errorMessage = null;
                if (t instanceof IOException) {
                    try {
                        errorMessage = activity.getResources().getString(R.string.no_internet_connection);
                    } catch (Exception ignored) {

                    }
                }
                callback.onFailure(call, !TextUtils.isEmpty(errorMessage) ? new ApiException(errorMessage) : t);
            }
        });
    }
}
