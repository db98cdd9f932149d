package com.galsalio.ae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

import java.util.function.BooleanSupplier;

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
}
