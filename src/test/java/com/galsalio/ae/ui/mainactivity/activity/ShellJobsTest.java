/*
 * Exercises the app shell under Robolectric: the welcome slides, MainActivity's toolbar, bottom
 * tabs and cart badge, the background loads that fill prefs, deep links, notification opens, and
 * the help and legal links. Most tests build MainActivity with or without a VIEW intent and then
 * read the intent it starts next through its shadow, or read the selected tab. The shared helpers
 * await, prefs, api, signInNewUser and findByText come from AppTest. open, awaitStarted and
 * assertStarted at the end wrap building an activity from a link and checking which screen it
 * started.
 */
package com.galsalio.ae.ui.mainactivity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.galsalio.ae.AppTest;
import com.galsalio.ae.FloristApplication;
import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.ui.cart.paylink.PayLinkActivity;
import com.galsalio.ae.ui.custom.views.webview.WebViewActivity;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.onboarding.password.reset.ResetPasswordActivity;
import com.galsalio.ae.ui.onboarding.welcome.WelcomeActivity;
import com.galsalio.ae.ui.product.detail.ProductDetailActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.product.search.listing.ProductSearchActivity;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Extras;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;
import java.util.List;

public class ShellJobsTest extends AppTest {

    /**
     * Robolectric's application object, used to check the static context and to read activities
     * started outside a given activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Walks the welcome pager to its third and last slide, checks the dot indicator has followed,
     * and checks that Get Started launches MainActivity.
     */
    @Test
    public void j1_launchShowsThreeSlidesWithFollowingDotsAndGetStartedOpensMain() {
        assertSame(app, FloristApplication.context);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idles the main looper for 500 ms so the page change and indicator movement can finish
        // before the dots are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Canvas canvas = new Canvas();
        welcome.findViewById(R.id.dot_indicator).draw(canvas);
        // The legacy canvas shadow records each circle drawn. The fourth circle drawn must share
        // its x-centre with the third, within 0.01.
        ShadowLegacyCanvas dots = Shadow.extract(canvas);
        assertEquals(dots.getDrawnCircle(2).centerX, dots.getDrawnCircle(3).centerX, 0.01);

        findByText(welcome.getWindow().getDecorView(), welcome.getString(R.string.get_started)).performClick();
        assertStarted(MainActivity.class, shadowOf(welcome).getNextStartedActivity());
    }

    /**
     * Checks the five tab titles in order, that the toolbar title follows the selected tab, and
     * that the cart badge counts distinct cart lines.
     */
    @Test
    public void j2_mainScreenHasToolbarFiveTabsAndCartBadge() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        BottomNavigationView tabs = main.findViewById(R.id.nav_view);
        Menu menu = tabs.getMenu();
        int[] titles = {R.string.title_home, R.string.all_flowers, R.string.title_categories, R.string.title_cart, R.string.title_profile};
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) assertEquals(main.getString(titles[i]), menu.getItem(i).getTitle().toString());
        tabs.setSelectedItemId(R.id.navigation_categories);
        // Idling lets the tab change reach the toolbar before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.title_categories), toolbar.getTitle().toString());
        tabs.setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.title_home), toolbar.getTitle().toString());

        await(() -> main.viewModel.getProductsData() != null);
        List<ProductModel> products = main.viewModel.getProductsData().getProducts();
        // Two different products with quantities 3 and 1 give a badge of 2, not 4, so the badge
        // counts lines rather than units.
        prefs().addRemoveItemFromCart(products.get(0), 3);
        prefs().addRemoveItemFromCart(products.get(1), 1);
        // Pausing and resuming is what makes the activity read the cart again and update the
        // badge.
        controller.pause().resume();
        assertEquals(2, tabs.getBadge(R.id.navigation_cart).getNumber());
        prefs().clearCart();
        controller.pause().resume();
        // An empty cart removes the badge instead of showing zero.
        assertNull(tabs.getBadge(R.id.navigation_cart));
    }

    /**
     * Local values are seeded before launch so the test can see the background loads replace them.
     * Loyalty points go from 99 to 0, and the server cart's one line of two units makes the total
     * count 1.
     */
    @Test
    public void j3_backgroundLoadsFillCachesPopupCartAndCountryFlags() throws Exception {
        User user = signInNewUser();
        api().addUpdateInCart("1", 2, user.getAuthToken()).execute();
        prefs().setCurrentUserLoyaltyPoints(99);
        // Though ads are seeded as shown, getShowAds reads false once the loads finish.
        prefs().setAdFlags(true, true, false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View whatsapp = main.findViewById(R.id.iv_whatsapp);
        // Waits for products, categories, filters, states, stop dates, refreshed loyalty points,
        // the server cart count and the WhatsApp button together, since they arrive separately.
        await(() -> main.viewModel.getProductsData() != null && main.viewModel.getCategoriesData() != null
                && main.viewModel.getFiltersData() != null && !prefs().getStates().isEmpty() && !prefs().getStopDates().isEmpty()
                && prefs().getCurrentUserLoyaltyPoints() == 0 && prefs().getTotalCartCount() == 1
                && whatsapp.getVisibility() == View.VISIBLE);
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Welcome to Florist"));
        // The card gateway stored after the loads is "stripe".
        assertEquals("stripe", prefs().getCardPaymentGateway());
        assertFalse(prefs().getShowAds());
        BottomNavigationView tabs = main.findViewById(R.id.nav_view);
        assertEquals(1, tabs.getBadge(R.id.navigation_cart).getNumber());
    }

    /**
     * Each path after the site host opens its own target: reset-password and Pay start activities
     * with their token extras, all-flowers and cart select tabs, and product or category slugs
     * start the detail or search screen.
     */
    @Test
    public void j4_deepLinksOpenTheirScreens() {
        Intent next = shadowOf(open("reset-password?Token=T1")).getNextStartedActivity();
        assertStarted(ResetPasswordActivity.class, next);
        assertEquals("T1", next.getStringExtra("TOKEN"));
        next = shadowOf(open("Pay?o=PL1001")).getNextStartedActivity();
        assertStarted(PayLinkActivity.class, next);
        assertEquals("PL1001", next.getStringExtra(Extras.EXTRA_PAY_TOKEN.name()));
        // Tab links are handled during setup, so the selected tab can be read straight away.
        assertEquals(R.id.navigation_all_flowers, ((BottomNavigationView) open("all-flowers").findViewById(R.id.nav_view)).getSelectedItemId());
        assertEquals(R.id.navigation_cart, ((BottomNavigationView) open("cart").findViewById(R.id.nav_view)).getSelectedItemId());

        // Slug links start their screen only later, so awaitStarted polls for the intent.
        next = awaitStarted(open("red-rose-bouquet"));
        assertStarted(ProductDetailActivity.class, next);
        assertEquals("red-rose-bouquet", next.<ProductModel>getParcelableExtra(Extras.EXTRA_PRODUCT.name()).getSlug());
        next = awaitStarted(open("roses"));
        assertStarted(ProductSearchActivity.class, next);
        assertEquals("roses", next.<CategoryModel>getParcelableExtra(Extras.EXTRA_CATEGORY.name()).getSlug());
    }

    /**
     * Checks that the player id is saved only after sign-in and the update call, then that
     * notification opens are routed back into MainActivity.
     */
    @Test
    public void j5_notificationOpensItsLinkInMainAndLoggedInPlayerIdIsSent() throws Exception {
        // Idling first lets startup work finish, so the empty id seen next is the state after
        // launch rather than before it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs().getOSPlayerId());
        signInNewUser();
        ((FloristApplication) app).getOSPlayerIdAndUpdateOnServer();
        // The id saved in prefs must equal OneSignal's device user id.
        await(() -> OneSignal.getDeviceState().getUserId().equals(prefs().getOSPlayerId()));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A notification with no link starts nothing.
        OneSignal.openNotification(null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A notification with a link starts MainActivity through the application, so the intent is
        // read from the app shadow.
        OneSignal.openNotification("https://florist-shop.example/cart");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertStarted(MainActivity.class, intent);
        // Passing the intent to the running activity as a new intent selects the cart tab from its
        // path.
        controller.newIntent(intent);
        assertEquals(R.id.navigation_cart, ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).getSelectedItemId());
    }

    /**
     * Checks the WhatsApp chat intent carries the help message, and that the profile tab's terms
     * and privacy entries open their fixed URLs.
     */
    @Test
    public void j6_whatsappHelpAndLegalLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_whatsapp).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The help text is sent as the "text" query parameter of the VIEW intent's data.
        assertEquals(main.getString(R.string.help_msg), chat.getData().getQueryParameter("text"));

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        findByText(root, main.getString(R.string.terms)).performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertStarted(WebViewActivity.class, terms);
        // Terms opens WebViewActivity with the terms URL as the intent data.
        assertEquals(Uri.parse(Constants.TERMS_URL), terms.getData());
        findByText(root, main.getString(R.string.privacy_policy)).performClick();
        assertEquals(Uri.parse(Constants.PRIVACY_POLICY_URL), shadowOf(main).getNextStartedActivity().getData());
    }

    /**
     * Every link is put under the same site host before MainActivity is built with it as a VIEW
     * intent.
     */
    private static MainActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://florist-shop.example/" + link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * A one-element array holds the result because the lambda can only capture an effectively
     * final variable. The loop takes the first started intent it finds, null or not.
     */
    private static Intent awaitStarted(MainActivity main) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Compares class names because the started intent only carries a component name.
     */
    private static void assertStarted(Class<?> activity, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }
}
