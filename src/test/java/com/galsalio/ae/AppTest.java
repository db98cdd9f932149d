package com.galsalio.ae;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
