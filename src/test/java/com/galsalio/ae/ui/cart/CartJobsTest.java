/*
 * Runs the app's cart journeys under Robolectric against the shop server that AppTest starts:
 * quantity changes for guests and signed-in users, totals and delivery charges including a restore
 * from parcelled state, greeting cards, address choice, delivery slots, loyalty points and the
 * merge of a guest cart at login. Started activities never run on their own, so a test takes the
 * next intent from the shadow, builds that screen and hands its result back with receiveResult.
 * Background work lands on the paused main Looper, so every wait goes through await, and the
 * screen tests begin with startMain so that stored states, stop dates and cart lines are in place
 * first.
 */
package com.galsalio.ae.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galsalio.ae.AppTest;
import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.CartItemsResponseModel;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.DeliveryDateTimeManager;
import com.galsalio.ae.ui.cart.deliverytime.DeliveryDateTimePickerDialog;
import com.galsalio.ae.ui.cart.greetingcard.GreetingCardActivity;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.mainactivity.cart.CartFragment;
import com.galsalio.ae.ui.onboarding.login.LoginActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.profile.deliveryaddress.adddeliveryaddress.AddNewDeliveryAddressActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.deliveryaddresses.DeliveryAddressesActivity;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Extras;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CartJobsTest extends AppTest {



    /** Starts the main screen and waits for its background loads (states, stop dates, popup, cart lines). */
    static ActivityController<MainActivity> startMain(int cartLines) {
        // setup drives the activity through create, start and resume, which is what sets off its
        // background loads.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PrefManager prefs = prefs();
        // Polls stored preferences rather than views. The cart count must equal cartLines exactly,
        // so a caller passing the wrong count, say 1 after two lines were added on the server,
        // waits out the ten seconds of await and fails with a timeout.
        await(() -> !prefs.getStates().isEmpty() && !prefs.getStopDates().isEmpty()
                && !prefs.getAdsExcludedCountriesList().isEmpty() && prefs.getCartItems().size() == cartLines);
        return main;
    }

    /**
     * Selecting the cart item of the bottom bar shows the cart fragment; fragment transactions run
     * on the paused main Looper, so the field and its resumed state are polled through await.
     */
    static CartFragment openCart(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_cart);
        await(() -> main.cartFragment != null && main.cartFragment.isResumed());
        return main.cartFragment;
    }

    /** Clicks "Add to cart" on the first product card of the home tab. */
    static void addFirstHomeCard(MainActivity main) {
        View home = main.getWindow().getDecorView();
        // Home cards come from a network reply, so the label is waited for before the click;
        // findByText returns the first match in depth-first order, which is the first card.
        await(() -> findByText(home, "Add to cart") != null);
        findByText(home, "Add to cart").performClick();
        // Waiting for exactly 1 presumes the cart was empty before; with earlier lines this wait
        // would time out.
        await(() -> badge(main) == 1);
    }

    static int badge(MainActivity main) {
        BadgeDrawable badge = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getBadge(R.id.navigation_cart);
        // The bar has no badge object until one is first created, so null counts as zero lines.
        return badge == null ? 0 : badge.getNumber();
    }

    /** The cart line showing the title, once it is laid out. */
    static View row(CartFragment cart, String title) {
        await(() -> findByText(cart.getView().findViewById(R.id.rv_cart_items), title) != null);
        // The loop below climbs from the title text to its row's layout_root, so that row's own
        // buttons and counter are found and not those of another line.
        View row = findByText(cart.getView().findViewById(R.id.rv_cart_items), title);
        while (row.getId() != R.id.layout_root) row = (View) row.getParent();
        return row;
    }


    static List<ProductModel> serverCart(User user) {
        try {
            // execute runs the call on the test thread, outside the app; a null data block, as for
            // an empty cart, becomes an empty list so callers can test isEmpty or size.
            CartItemsResponseModel data = api().getCartItems(user.getAuthToken()).execute().body().getData();
            return data == null ? new ArrayList<>() : data.getProducts();
        } catch (IOException e) {
            // Rethrown unchecked so the helper fits inside await lambdas and methods without a
            // throws clause.
            throw new UncheckedIOException(e);
        }
    }

    static View dialogWith(String text) {
        // The shadow keeps every dialog ever shown, dismissed ones included, so isShowing filters
        // those out before the text is searched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text) != null) return dialog.getWindow().getDecorView();
        }
        return null;
    }

    static List<String> keys(View dialog) {
        // Keys are read in row order, so two lists compare equal only when a dialog shows the same
        // states in the same order.
        ViewGroup rows = dialog.findViewById(R.id.layout_key_value);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) keys.add(text(rows.getChildAt(i), R.id.tv_key));
        return keys;
    }

    static <T extends Fragment> T shown(FragmentManager fragments, Class<T> type) {
        // A fragment counts as shown once its view exists; the first fragment of the type is
        // returned, so a second instance would be ignored.
        await(() -> fragments.getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return fragments.getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** The day before the first stop date the app holds: open for delivery whatever the hour. */
    static Calendar openDay() throws ParseException {
        Calendar day = Calendar.getInstance();
        // Stop dates are stored as one comma-separated string of dd-MM-yyyy dates; only the first
        // is used, parsed to midnight of that day, with Locale.US fixing how the digits parse.
        day.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(prefs().getStopDates().split(",")[0]));
        // One day back gives a day the date picker must allow, while the next day, the stop date
        // itself, must be refused.
        day.add(Calendar.DAY_OF_MONTH, -1);
        return day;
    }

    static Calendar day(int daysAhead) {
        Calendar day = Calendar.getInstance();
        // Negative counts go back, so day(-1) is this clock time yesterday; the time of day of now
        // is kept.
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        return day;
    }

    /** Adds a line from the home card, then +1 and -1 on its cart row; the cart lives on the server for a user, else on the device. */
    void changeQuantityFromHomeAndCartRow(User user) {
        // startMain(0) and the badge wait in addFirstHomeCard both presume an empty cart, which
        // holds for a fresh guest and for a just-signed-up user.
        MainActivity main = startMain(0).get();
        addFirstHomeCard(main);
        // The line is read from where the cart is kept: the server for a user, the device
        // preferences for a guest.
        ProductModel line = (user != null ? serverCart(user) : prefs().getCartItems()).get(0);
        assertEquals(1, line.getCartCount());
        CartFragment cart = openCart(main);
        // The reload icon shows only for a signed-in user, whose cart can change on the server.
        assertEquals(user != null ? View.VISIBLE : View.GONE, main.findViewById(R.id.iv_reload_cart).getVisibility());
        row(cart, line.getTitle()).findViewById(R.id.layout_plus_button).performClick();
        // Each wait finds the row again, since the list rebinds after a change and an earlier row
        // view may be stale.
        await(() -> text(row(cart, line.getTitle()), R.id.tv_counter).equals("2"));
        assertEquals(2, (user != null ? serverCart(user) : prefs().getCartItems()).get(0).getCartCount());
        // The badge counts lines, not units: quantity 2 still shows 1.
        assertEquals(1, badge(main));
        row(cart, line.getTitle()).findViewById(R.id.layout_minus_button).performClick();
        await(() -> text(row(cart, line.getTitle()), R.id.tv_counter).equals("1"));
        // A minus at quantity 1 removes the line, so the empty-cart view appears and the badge
        // drops to 0.
        row(cart, line.getTitle()).findViewById(R.id.layout_minus_button).performClick();
        await(() -> cart.getView().findViewById(R.id.view_no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(0, badge(main));
        // The device list ends empty for a user as well, so the stored copy follows the server.
        assertTrue(prefs().getCartItems().isEmpty());
    }

    @Test
    public void j15GuestCartIsKeptOnTheDevice() {
        changeQuantityFromHomeAndCartRow(null);
    }

    @Test
    public void j15LoggedInCartGoesToTheServer() throws IOException {
        User user = signInNewUser();
        changeQuantityFromHomeAndCartRow(user);
        // Removing the last unit removes the line on the server too.
        assertTrue(serverCart(user).isEmpty());
    }

    @Test
    public void j16CartTabShowsLinesTotalsAndDeliveryCharges() throws IOException {
        User user = signInNewUser();
        // Lines are added through the API before the screen starts, so startMain(2) waits until
        // both have reached the device copy.
        api().addUpdateInCart("1", 2, user.getAuthToken()).execute();
        api().addUpdateInCart("3", 1, user.getAuthToken()).execute();
        ActivityController<MainActivity> controller = startMain(2);
        MainActivity main = controller.get();
        CartFragment cart = openCart(main);
        row(cart, "Red Rose Bouquet");
        row(cart, "Pink Rose Posy");
        View root = cart.getView();
        assertEquals("AED 526.00", text(root, R.id.tv_subtotal_value));
        // With no address chosen the charge shows as two dashes and the total equals the subtotal.
        assertEquals("--", text(root, R.id.tv_delivery_charges_value));
        assertEquals("AED 526.00", text(root, R.id.tv_total_value));
        // A freshly signed-up account gets no redeem row.
        assertEquals(View.GONE, root.findViewById(R.id.layout_redeem_points).getVisibility());

        // The info icon opens a dialog of charges per state; it must list Sharjah at AED 30.00 and
        // must not list Fujairah.
        root.findViewById(R.id.iv_delivery_info).performClick();
        await(() -> dialogWith("Sharjah") != null);
        assertNotNull(findByText(dialogWith("Sharjah"), "AED 30.00"));
        assertNull(findByText(dialogWith("Sharjah"), "Fujairah"));
        // Kept to compare with the dialog rebuilt after the restore below.
        List<String> charges = keys(dialogWith("Sharjah"));

        api().addUpdateInCart("7", 1, user.getAuthToken()).execute();
        // The reload picks up the line added behind the screen's back: the subtotal goes from 526
        // to 621, so the new line adds 95.
        main.findViewById(R.id.iv_reload_cart).performClick();
        await(() -> text(root, R.id.tv_subtotal_value).equals("AED 621.00"));
        row(cart, "Peace Lily Plant");

        // The app's process dies while the charges dialog shows: the screen comes back from its parcelled state.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Writing the bundle into a Parcel and reading it back pushes every saved value through
        // real parcelling, as after process death; the test's class loader is needed to rebuild
        // the app's own Parcelables.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(parcel.readBundle(getClass().getClassLoader())).get();
        // The dialog comes back under its fragment tag, and its rows must match the keys read
        // before the restore.
        Fragment dialog = restored.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(charges, keys(dialog.getView()));
    }

    /** Writes a message on the cart line's greeting card screen and comes back to the cart. */
    void saveGreeting(ActivityController<MainActivity> main, String title, String message) {
        CartFragment cart = openCart(main.get());
        row(cart, title).findViewById(R.id.tv_add_greeting_card).performClick();
        // Robolectric records the started intent, so the greeting screen is built from it by hand.
        GreetingCardActivity card = Robolectric.buildActivity(GreetingCardActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertEquals(title, text(card.getWindow().getDecorView(), R.id.tv_title));
        ((TextView) card.findViewById(R.id.et_greeting_message)).setText(message);
        card.findViewById(R.id.bt_save).performClick();
        // Saving finishes the screen, possibly only after a network reply, so the wait polls
        // isFinishing.
        await(card::isFinishing);
        // Pausing and resuming the main screen plays the return from the greeting screen; the
        // row's label then turns to the edit wording.
        main.pause().resume();
        await(() -> text(row(cart, title), R.id.tv_add_greeting_card).equals("Edit greeting card"));
    }

    @Test
    public void j17GreetingCardOfALoggedInUserIsSavedOnTheServer() throws IOException {
        User user = signInNewUser();
        api().addUpdateInCart("4", 1, user.getAuthToken()).execute();
        // Product 4 is the line titled Sunflower Bouquet, so startMain(1) waits for that single
        // line.
        saveGreeting(startMain(1), "Sunflower Bouquet", "Happy birthday!");
        assertEquals("Happy birthday!", serverCart(user).get(0).getCardMessage());
    }

    @Test
    public void j17GreetingCardOfAGuestIsSavedOnTheDevice() {
        ActivityController<MainActivity> main = startMain(0);
        addFirstHomeCard(main.get());
        // A guest's title is taken from the device list, since the home card adds whichever
        // product comes first.
        saveGreeting(main, prefs().getCartItems().get(0).getTitle(), "With love");
        assertEquals("With love", prefs().getCartItems().get(0).getCardMessage());
    }

    @Test
    public void j18CartAddressAddsTheFirstOneThenChoosesAmongTheSavedOnes() throws IOException {
        User user = signInNewUser();
        api().addUpdateInCart("4", 1, user.getAuthToken()).execute();
        MainActivity main = startMain(1).get();
        View cart = openCart(main).getView();
        // With no saved address yet, the button opens the add form.
        cart.findViewById(R.id.tv_add_delivery_address).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        AddNewDeliveryAddressActivity form = Robolectric.buildActivity(AddNewDeliveryAddressActivity.class, add).setup().get();
        ((TextView) form.findViewById(R.id.et_name)).setText("Test User");
        ((TextView) form.findViewById(R.id.et_phone)).setText("501234567");
        ((TextView) form.findViewById(R.id.et_address)).setText("1 Palm Street");
        ((TextView) form.findViewById(R.id.ac_state)).setText("Dubai");
        form.findViewById(R.id.bt_save).performClick();
        await(form::isFinishing);
        // Results are not delivered on their own: the form's result intent is handed to the main
        // screen as if the form had returned it.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("1 Palm Street, Dubai", text(cart, R.id.tv_delivery_address_value));
        // Dubai's charge of 20 lands in the total; the later Sharjah address raises both the
        // charge and the total by 10, from 200 to 210.
        assertEquals("AED 20.00", text(cart, R.id.tv_delivery_charges_value));
        assertEquals("AED 200.00", text(cart, R.id.tv_total_value));

        api().addDeliveryAddress("Test User", "+971", "501234567", "2 Desert Road", "Sharjah", "United Arab Emirates", user.getAuthToken()).execute();
        // With an address saved on the server, the same button now opens the address list in
        // choosing mode, as the extra shows.
        cart.findViewById(R.id.tv_add_delivery_address).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertTrue(choose.getBooleanExtra(Extras.EXTRA_IS_CAME_FOR_CHOOSING_ADDRESS.name(), false));
        DeliveryAddressesActivity list = Robolectric.buildActivity(DeliveryAddressesActivity.class, choose).setup().get();
        // The list row reads address and state joined by a comma and a space, and is waited for
        // since the list comes from the server.
        await(() -> findByText(list.getWindow().getDecorView(), "2 Desert Road, Sharjah") != null);
        View row = findByText(list.getWindow().getDecorView(), "2 Desert Road, Sharjah");
        while (row.getId() != R.id.layout_parent) row = (View) row.getParent();
        // Clicking the row's layout_parent chooses the address; its result goes back to the main
        // screen the same way as the form's.
        row.performClick();
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("2 Desert Road, Sharjah", text(cart, R.id.tv_delivery_address_value));
        assertEquals("AED 30.00", text(cart, R.id.tv_delivery_charges_value));
        assertEquals("AED 210.00", text(cart, R.id.tv_total_value));
    }

    @Test
    public void j19DeliverySlotSkipsStopDatesAndIsShownInTheCart() throws Exception {
        User user = signInNewUser();
        api().addUpdateInCart("4", 1, user.getAuthToken()).execute();
        // Stores a slot for yesterday; after startup the cart prompts for a slot and the stored
        // date is gone, so a past slot is not kept.
        prefs().updateDeliveryDateTime(day(-1).getTime(), "10:00 AM");
        MainActivity main = startMain(1).get();
        View cart = openCart(main).getView();
        assertEquals(main.getString(R.string.add_your_preferred_date_time), text(cart, R.id.tv_delivery_date_time_value));
        assertNull(prefs().getDeliveryDate());

        cart.findViewById(R.id.tv_add_delivery_date_time).performClick();
        DeliveryDateTimePickerDialog dialog = shown(main.getSupportFragmentManager(), DeliveryDateTimePickerDialog.class);
        dialog.getView().findViewById(R.id.bt_date).performClick();
        // The date picker is a child of the slot dialog, so it is found in the dialog's child
        // fragment manager.
        DatePickerDialog picker = shown(dialog.getChildFragmentManager(), DatePickerDialog.class);
        Calendar free = openDay(), stop = openDay();
        stop.add(Calendar.DAY_OF_MONTH, 1);
        // The first stop date must be out of range while the day before it stays selectable.
        assertTrue(picker.isOutOfRange(stop.get(Calendar.YEAR), stop.get(Calendar.MONTH), stop.get(Calendar.DAY_OF_MONTH)));
        assertFalse(picker.isOutOfRange(free.get(Calendar.YEAR), free.get(Calendar.MONTH), free.get(Calendar.DAY_OF_MONTH)));
        picker.onDayOfMonthSelected(free.get(Calendar.YEAR), free.get(Calendar.MONTH), free.get(Calendar.DAY_OF_MONTH));
        // Selecting a day does not apply it; the OK button does.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Spinner slots = dialog.getView().findViewById(R.id.sp_time);
        assertEquals(15, slots.getCount());
        // Index 14 is the last of the 15 slots, the midnight one.
        slots.setSelection(14);
        dialog.getView().findViewById(R.id.bt_save).performClick();
        // The cart shows the formatted date, a comma and the slot text.
        String slot = DeliveryDateTimeManager.deliveryDateFormat.format(free.getTime()) + ", 11:59 PM (Midnight Surprise)";
        assertEquals(slot, text(cart, R.id.tv_delivery_date_time_value));
        assertEquals("Change", text(cart, R.id.tv_add_delivery_date_time));
    }

    @Test
    public void todaysSlotsStartFourHoursAheadAndTheFirstDayMovesOnAt8Pm() {
        // Built directly on the application context, without a screen, to test the slot lists
        // alone.
        DeliveryDateTimeManager manager = new DeliveryDateTimeManager(RuntimeEnvironment.getApplication());
        // Two days ahead is neither today nor the day the 8 PM rule moves to, so the full list
        // comes back.
        List<String> fullDay = manager.getTimesList(day(2).getTime());
        assertEquals(15, fullDay.size());
        assertEquals("10:00 AM", fullDay.get(0));
        // Slots are hourly from 10 AM to 11 PM, 14 of them, with the midnight slot at index 14.
        assertEquals("12:00 PM", fullDay.get(2));
        assertEquals("11:00 PM", fullDay.get(13));
        assertEquals("11:59 PM (Midnight Surprise)", fullDay.get(14));
        int hour;
        List<String> today;
        Date start;
        // The three readings are taken again if the hour rolled over meanwhile, so all of them
        // belong to one hour.
        do {
            hour = day(0).get(Calendar.HOUR_OF_DAY);
            today = manager.getTimesList(new Date());
            start = manager.getStartingDate();
        } while (hour != day(0).get(Calendar.HOUR_OF_DAY));
        // Today drops the slots before now plus four hours: at 14:00 it drops 8 and starts at 6
        // PM; at 5:00 or earlier max keeps all 15; from 21:00 min leaves none.
        assertEquals(fullDay.subList(Math.min(15, Math.max(0, hour - 6)), 15), today);
        // From 20:00 the first delivery day is tomorrow, before that it is today.
        assertEquals(DeliveryDateTimeManager.deliveryDateFormat.format(day(hour >= 20 ? 1 : 0).getTime()),
                DeliveryDateTimeManager.deliveryDateFormat.format(start));

        // At 21:xx, in a zone where it is that hour now, tomorrow's 10 AM slot stays chosen.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset makes the local hour 21: at 10 UTC it is GMT+11, and 10 + 11 = 21; at 3 UTC
        // (27 % 24) - 9 = -6 gives GMT-6, 21 on the day before. Offsets run from GMT-9 to GMT+14.
        TimeZone evening = TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", (30 - utcHour) % 24 - 9));
        try {
            TimeZone.setDefault(evening);
            // The shared date formatter keeps its own zone, so it moves with the default, and both
            // are restored in finally for later tests.
            DeliveryDateTimeManager.deliveryDateFormat.setTimeZone(evening);
            prefs().updateDeliveryDateTime(day(1).getTime(), "10:00 AM");
            // Today has no slots left at 21:00, yet tomorrow's 10 AM is still valid and comes back
            // unchanged.
            assertEquals("10:00 AM", manager.getSelectedDateAndTime(true).time);
        } finally {
            TimeZone.setDefault(zone);
            DeliveryDateTimeManager.deliveryDateFormat.setTimeZone(zone);
        }
    }

    @Test
    public void j20RedeemingLoyaltyPointsLowersTheTotal() throws IOException {
        // Logs into an existing server account shared between runs, whose points show as 250
        // below, and stores it as a login would.
        User user = api().login("customer@florist.example", "florist123").execute().body().getData().getUser();
        prefs().setCurrentUser(user);
        prefs().setUserLoggedIn(true);
        api().addUpdateInCart("7", 1, user.getAuthToken()).execute();
        try {
            // Other lines may already sit in that shared cart, so startMain waits for the server's
            // own count.
            View cart = openCart(startMain(serverCart(user).size()).get()).getView();
            assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_redeem_points).getVisibility());
            assertEquals("250 Loyalty points (AED 25.00)", text(cart, R.id.tv_points_amount));
            // substring(4) drops the four characters "AED " to leave the number.
            float total = Float.parseFloat(text(cart, R.id.tv_total_value).substring(4));
            cart.findViewById(R.id.tv_redeem_points).performClick();
            assertEquals("- AED 25.00", text(cart, R.id.tv_redeemed_points_value));
            // Redeeming takes 25.00 off the total read before the click.
            assertEquals(String.format(Locale.US, "AED %.2f", total - 25), text(cart, R.id.tv_total_value));
            assertEquals("Redeemed", text(cart, R.id.tv_redeem_points));
        } finally {
            // Sends -1 for product 7 to undo the +1 above even when an assertion fails, since the
            // account is shared.
            api().addUpdateInCart("7", -1, user.getAuthToken()).execute();
        }
    }

    @Test
    public void loggingInMergesTheGuestCartIntoTheServerCart() throws IOException {
        String email = "guest" + System.nanoTime() + "@florist.example";
        // The account is created through the API but not stored, so the app stays a guest until
        // the login below.
        User user = api().signUp("Guest", email, "501234567", "secret12", Constants.OS).execute().body().getData().getUser();
        api().addUpdateInCart("7", 1, user.getAuthToken()).execute();
        // The guest line lives only on the device, which holds no lines before it.
        addFirstHomeCard(startMain(0).get());
        String guestLine = prefs().getCartItems().get(0).getProductId();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText(email);
        ((TextView) login.findViewById(R.id.et_password)).setText("secret12");
        login.findViewById(R.id.bt_sign_in).performClick();
        // After login the device list holds two lines, the guest line and the server's product 7.
        await(() -> prefs().getCartItems().size() == 2);
        List<String> server = new ArrayList<>();
        for (ProductModel line : serverCart(user)) server.add(line.getProductId());
        // The server cart must now hold both, so the guest line was sent up rather than dropped.
        assertTrue(server.contains(guestLine) && server.contains("7"));
    }
}
