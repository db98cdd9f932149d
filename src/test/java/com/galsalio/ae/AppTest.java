package com.galsalio.ae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.server.ShopServer;

/**
 * Base of the app's tests: the shop-server stand-in runs in-process on a free port of this machine
 * and the app's ApiService and country check point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startShopServer() {
        if (System.getProperty("api.base.url") != null) return;
        ShopServer server = new ShopServer(0);
        server.start();
        String url = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("api.base.url", url);
        System.setProperty("ipinfo.base.url", url);
    }

    @Before
    public void setUpPicasso() {
        // Robolectric does not start the manifest providers that Picasso.get() relies on.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Idles the paused main Looper, where network callbacks arrive, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs up a new account on the server and stores it as the logged-in user, as login does. */
    public static User signInNewUser() throws IOException {
        String email = "user" + System.nanoTime() + "@florist.example";
        User user = api()
                .signUp("Test User", email, "501234567", "secret12", Constants.OS).execute().body().getData().getUser();
        prefs().setCurrentUser(user);
        prefs().setUserLoggedIn(true);
        return user;
    }

    public static ApiService api() {
        return ServiceGenerator.createService(ApiService.class);
    }

    /** Points the view model of a screen (its viewModel field) at the shop server, or at a network that is down. */
    public static void network(Object screen, boolean up) throws ReflectiveOperationException {
        Field viewModel = screen.getClass().getDeclaredField("viewModel");
        viewModel.setAccessible(true);
        Object model = viewModel.get(screen);
        Field service = model.getClass().getDeclaredField("service");
        service.setAccessible(true);
        service.set(model, up ? api() : new Retrofit.Builder().baseUrl(ServiceGenerator.BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    throw new IOException("network down");
                }).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class));
    }

    public static PrefManager prefs() {
        return new PrefManager(RuntimeEnvironment.getApplication());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The first view under root whose text is the given one, or null. */
    public static View findByText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A slow upward swipe far past the list's end: the list stops at its end without a fling. */
    public static void swipeToEnd(View list) {
        drag(list, 10, 400, 10, -100_000);
    }

    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10_000, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
