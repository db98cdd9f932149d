/*
 * Checks how APIHelper.enqueueWith reports failures: a server error body's message reaches
 * onFailure, and an error body that is not JSON gives the app's generic message instead.
 * failureMessage runs a call through it on a real activity and waits for whichever callback
 * answers.
 */
package com.galsalio.ae.api.wrapper;

import static org.junit.Assert.assertEquals;

import com.galsalio.ae.AppTest;
import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.FloristActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIHelperTest extends AppTest {

    @Test
    public void errorBodyMessageReachesOnFailureAndNonJsonBodyGivesGenericMessage() {
        FloristActivity activity = Robolectric.buildActivity(FloristActivity.class).setup().get();
        ApiService service = ServiceGenerator.createService(ApiService.class);
        // An unknown token makes the shop server refuse the call, and the text checked here comes
        // from the message in the error body's JSON.
        assertEquals("Please log in again", failureMessage(activity, service.updateOSPlayerId("no-such-token", "player")));

        // The interceptor answers every request itself with a 500 and an HTML body, so no network
        // is used and the body cannot be read as JSON.
        OkHttpClient htmlServerError = new OkHttpClient.Builder().addInterceptor(chain -> new okhttp3.Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("Server Error")
                .body(ResponseBody.create(MediaType.get("text/html"), "<html>Server Error</html>")).build()).build();
        Call<JsonObjectResponse> call = new Retrofit.Builder().baseUrl(ServiceGenerator.BASE_URL).client(htmlServerError)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class).updateOSPlayerId("token", "player");
        assertEquals(activity.getString(R.string.problem_occurred_try_again_later), failureMessage(activity, call));
    }

    private static <T> String failureMessage(FloristActivity activity, Call<T> call) {
        // A one-element array, because the anonymous callback can only write through an
        // effectively final local.
        String[] message = new String[1];
        APIHelper.enqueueWith(activity, call, new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A success is recorded as text too, so the assertion fails showing the code
                // instead of timing out.
                message[0] = "answered " + response.code();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                message[0] = t.getMessage();
            }
        });
        // Callbacks arrive on the paused main Looper, which await idles until one of them has set
        // the message.
        await(() -> message[0] != null);
        return message[0];
    }
}
