/*
 * Drives the cart checkout and pay-link screens end to end through Robolectric and checks the
 * outcome on the server through api() and in the local prefs. readyCart builds a signed-in cart
 * with saved addresses and a delivery slot, pay presses a payment type and checkout, and orders
 * and serverCart read back what was placed. Several static flags (PaymentSheet.paid,
 * PayPalCheckout.approve, WebviewActivity.paid, Constants.CARD_PAYMENT_GATEWAY,
 * ChoosePaymentTypeView.selectedPaymentType) decide which payment path runs and whether it reports
 * success. They are shared by every test and are put back after each one.
 */
package com.galsalio.ae.ui.cart;

import static com.galsalio.ae.ui.cart.CartJobsTest.addFirstHomeCard;
import static com.galsalio.ae.ui.cart.CartJobsTest.openDay;
import static com.galsalio.ae.ui.cart.CartJobsTest.dialogWith;
import static com.galsalio.ae.ui.cart.CartJobsTest.openCart;
import static com.galsalio.ae.ui.cart.CartJobsTest.serverCart;
import static com.galsalio.ae.ui.cart.CartJobsTest.shown;
import static com.galsalio.ae.ui.cart.CartJobsTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galsalio.ae.AppTest;
import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.OrdersResponseModel;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.ui.cart.deliverytime.DeliveryDateTimePickerDialog;
import com.galsalio.ae.ui.cart.paylink.PayLinkActivity;
import com.galsalio.ae.ui.custom.views.paymenttype.ChoosePaymentTypeView;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.onboarding.login.LoginActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.ui.profile.orders.OrdersActivity;
import com.galsalio.ae.ui.profile.orders.model.OrderModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Extras;
import com.paypal.checkout.PayPalCheckout;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.telr.mobile.sdk.activity.WebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckoutJobsTest extends AppTest {

    /**
     * Set by readyCart and read by orders(), so orders() only works after readyCart has run in the
     * same test.
     */
    User user;
    /**
     * Holds the address list returned by the latest addDeliveryAddress call, so it lists every
     * address saved so far rather than only the newest one.
     */
    List<DeliveryAddressModel> addresses;

    /**
     * The flags below are static, so a test that sets paid or approve, or switches the gateway,
     * would otherwise change how the next test's payment behaves.
     */
    @After
    public void resetStandIns() {
        PaymentSheet.paid = false;
        PayPalCheckout.approve = false;
        WebviewActivity.paid = false;
        Constants.CARD_PAYMENT_GATEWAY = Constants.STRIPE_PAYMENT_GATEWAY;
        ChoosePaymentTypeView.selectedPaymentType = null;
    }

    /** A new user's cart holding the Sunflower Bouquet (AED 180), an address saved in each state; with any, the first is chosen and an open slot saved. */
    MainActivity readyCart(String... states) throws Exception {
        // Each call signs in a fresh user, so the server cart and order list start empty for that
        // user.
        user = signInNewUser();
        // Puts one unit of product "4" into the server cart before MainActivity starts, so the
        // cart screen loads it from the server.
        api().addUpdateInCart("4", 1, user.getAuthToken()).execute();
        for (String state : states) {
            addresses = api().addDeliveryAddress("Test User", "+971", "501234567", "1 Palm Street", state, "United Arab Emirates",
                    user.getAuthToken()).execute().body().getData().getDeliveryAddresses();
        }
        // The activity is started only after the server-side cart and addresses exist.
        MainActivity main = startMain(1).get();
        // With no states, no address or slot is saved, and checkout then stops at the address
        // step.
        if (states.length > 0) {
            prefs().addSelectedDeliveryAddress(addresses.get(0));
            prefs().updateDeliveryDateTime(openDay().getTime(), "10:00 AM");
        }
        // The cart screen is opened last, after the address and slot are written to prefs, so its
        // totals already include delivery for addresses.get(0).
        openCart(main);
        return main;
    }

    /** Chooses the payment type and checks out; a Telr page that opens answers at once. Returns whether Telr opened. */
    boolean pay(MainActivity main, int paymentType) {
        // Clicking the radio button with the given id selects the payment type before checkout
        // reads it.
        main.cartFragment.getView().findViewById(paymentType).performClick();
        main.cartFragment.getView().findViewById(R.id.bt_checkout).performClick();
        // Peeking leaves the started intent queued, so a caller can still check it with opened()
        // when it is not the Telr page.
        Intent telr = shadowOf(main).peekNextStartedActivity();
        if (telr == null || !telr.getComponent().getClassName().equals(WebviewActivity.class.getName())) return false;
        // The Telr intent is taken off the queue so later opened() calls see only what comes after
        // it.
        shadowOf(main).getNextStartedActivity();
        // Building the page runs its own logic, which decides the result intent it sets from
        // WebviewActivity.paid.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, telr).setup().get();
        // Passes the page's result back to MainActivity as if the page had finished, so the
        // checkout handles the Telr answer straight away.
        shadowOf(main).receiveResult(telr, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        return true;
    }

    /**
     * Reads page 1 of the current user's orders from the server.
     */
    List<OrderModel> orders() throws IOException {
        OrdersResponseModel data = api().getOrders(user.getAuthToken(), 1).execute().body().getData();
        // A body with no data is treated as no orders, so the tests can assert isEmpty() on a new
        // user.
        return data == null ? new ArrayList<>() : data.getOrders();
    }

    /**
     * Consumes the next started intent, so each call removes one entry. Inside await it keeps
     * discarding other screens until the wanted one starts or the wait ends.
     */
    static boolean opened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    /**
     * Checks that the checkout steps come in order: a guest is sent to login, then a user with no
     * address gets a toast, then a user with an address but no slot gets the date-time picker. No
     * order may be created at any step.
     */
    @Test
    public void j21CheckoutAsksForLoginThenAddressThenSlot() throws Exception {
        MainActivity guest = startMain(0).get();
        addFirstHomeCard(guest);
        openCart(guest).getView().findViewById(R.id.bt_checkout).performClick();
        assertTrue(opened(guest, LoginActivity.class));

        // readyCart() with no states leaves both the address and the slot unset.
        MainActivity main = readyCart();
        main.cartFragment.getView().findViewById(R.id.bt_checkout).performClick();
        assertEquals(main.getString(R.string.please_choose_delivery_address), ShadowToast.getTextOfLatestToast());
        addresses = api().addDeliveryAddress("Test User", "+971", "501234567", "1 Palm Street", "Dubai", "United Arab Emirates",
                user.getAuthToken()).execute().body().getData().getDeliveryAddresses();
        // Chooses the address through the fragment callback, as the address picker would, without
        // saving a slot.
        main.cartFragment.onChooseDeliveryAddress(addresses.get(0));
        main.cartFragment.getView().findViewById(R.id.bt_checkout).performClick();
        // The picker appearing shows that checkout stopped at the missing slot.
        shown(main.getSupportFragmentManager(), DeliveryDateTimePickerDialog.class);
        assertTrue(orders().isEmpty());
    }

    /**
     * The same cart is priced per delivery address: addresses.get(0) gives AED 210.00, above the
     * cash limit, and addresses.get(1) gives AED 200.00, which is accepted. The limit is inclusive
     * at 200.
     */
    @Test
    public void j21CashCompletesAtOnceForTotalsUpTo200() throws Exception {
        MainActivity main = readyCart("Sharjah", "Dubai");
        assertEquals("AED 210.00", text(main.cartFragment.getView(), R.id.tv_total_value));
        pay(main, R.id.radio_cash_on_delivery);
        // At 210.00, cash on delivery is refused with a dialog and no order is placed.
        await(() -> dialogWith(main.getString(R.string.cash_on_delivery_only_available_below)) != null);
        // Changing the address recomputes the total right away, from 210.00 to 200.00, with the
        // same single item.
        main.cartFragment.onChooseDeliveryAddress(addresses.get(1));
        assertEquals("AED 200.00", text(main.cartFragment.getView(), R.id.tv_total_value));
        pay(main, R.id.radio_cash_on_delivery);
        // The orders screen opening marks a completed cash order; opened() skips any other screens
        // started before it.
        await(() -> opened(main, OrdersActivity.class));
        assertEquals(1, orders().size());
        assertEquals("200.00", orders().get(0).getOrdersTotal());
        // A placed order empties both the local cart in prefs and the user's server cart.
        assertTrue(prefs().getCartItems().isEmpty());
        assertTrue(serverCart(user).isEmpty());
    }

    @Test
    public void j21CardAndPayPalReachTheirBillingStandInsWhichAnswerUnpaid() throws Exception {
        MainActivity main = readyCart("Dubai");
        // With the Stripe gateway the payment sheet is used instead of the Telr page, so pay
        // returns false; the "Stripe:" log shows the sheet path ran.
        assertFalse(pay(main, R.id.radio_pay_with_card));
        await(() -> !ShadowLog.getLogsForTag("Stripe:").isEmpty());
        // Switching the gateway after the cart is shown still affects the next card checkout,
        // which now opens the Telr page.
        Constants.CARD_PAYMENT_GATEWAY = Constants.TELR_PAYMENT_GATEWAY;
        assertTrue(pay(main, R.id.radio_pay_with_card));
        // PayPal is tried on the same screen after the two failed card attempts; its run is
        // detected through the "asadpaypal" log tag.
        pay(main, R.id.radio_pay_with_paypal);
        await(() -> !ShadowLog.getLogsForTag("asadpaypal").isEmpty());
        assertTrue(orders().isEmpty());
        // The one cart line added by readyCart is still on the server after three unpaid attempts.
        assertEquals(1, serverCart(user).size());
        assertFalse(opened(main, OrdersActivity.class));
    }

    /**
     * Shared body for the paid cases: the caller sets the success flag first, then this picks the
     * card gateway and payment type and expects exactly one order and an empty local cart.
     */
    void assertPaymentPlacesTheOrder(String cardGateway, int paymentType) throws Exception {
        MainActivity main = readyCart("Dubai");
        // Set after readyCart, so it only affects the checkout below.
        Constants.CARD_PAYMENT_GATEWAY = cardGateway;
        pay(main, paymentType);
        await(() -> opened(main, OrdersActivity.class));
        assertEquals(1, orders().size());
        assertTrue(prefs().getCartItems().isEmpty());
    }

    @Test
    public void j21PaidStripeSheetPlacesTheOrder() throws Exception {
        PaymentSheet.paid = true;
        assertPaymentPlacesTheOrder(Constants.STRIPE_PAYMENT_GATEWAY, R.id.radio_pay_with_card);
    }

    @Test
    public void j21PaidTelrPagePlacesTheOrder() throws Exception {
        WebviewActivity.paid = true;
        assertPaymentPlacesTheOrder(Constants.TELR_PAYMENT_GATEWAY, R.id.radio_pay_with_card);
    }

    @Test
    public void j21ApprovedPayPalPlacesTheOrder() throws Exception {
        PayPalCheckout.approve = true;
        // The gateway argument only affects card payments; PayPal ignores it here.
        assertPaymentPlacesTheOrder(Constants.STRIPE_PAYMENT_GATEWAY, R.id.radio_pay_with_paypal);
    }

    /**
     * Opens the pay-link screen directly with a token extra, skipping the deep-link step in
     * MainActivity.
     */
    static PayLinkActivity openPayLink(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayLinkActivity.class).putExtra(Extras.EXTRA_PAY_TOKEN.name(), token);
        return Robolectric.buildActivity(PayLinkActivity.class, intent).setup().get();
    }

    /**
     * Reads the link's status from the server, which the test compares with "paid" and "unpaid".
     */
    static String linkStatus(String token) throws IOException {
        return api().getPayLinkDetails(token).execute().body().getData().getLinkDetail().getStatus();
    }

    /**
     * Follows a pay link from a deep link to payment. A guest must give a valid e-mail, an unpaid
     * sheet leaves the link unpaid, and a paid sheet marks it paid and shows the success view.
     */
    @Test
    public void j22PayLinkChecksTheGuestAndRecordsAPaidCardPayment() throws IOException {
        // MainActivity receives the link and starts PayLinkActivity with the token from the "o"
        // query parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/Pay?o=PL1001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals(Constants.STRIPE_PAYMENT_GATEWAY, Constants.CARD_PAYMENT_GATEWAY);
        // Builds the screen from the intent MainActivity started, so the token comes from the link
        // itself.
        PayLinkActivity page = Robolectric.buildActivity(PayLinkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_title).equals("Wedding table flowers"));
        assertEquals("AED 750", text(root, R.id.tv_price));
        // The user-info fields are shown because no one is signed in for this test.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_user_info).getVisibility());
        page.findViewById(R.id.radio_pay_with_card).performClick();
        ((TextView) page.findViewById(R.id.et_name)).setText("Guest Payer");
        ((TextView) page.findViewById(R.id.et_email)).setText("guest@");
        ((TextView) page.findViewById(R.id.et_phone)).setText("501234567");
        page.findViewById(R.id.bt_pay).performClick();
        // "guest@" is rejected on the field, so the first pay press makes no payment attempt.
        assertEquals(page.getString(R.string.please_enter_valid_email), ((TextView) page.findViewById(R.id.et_email)).getError().toString());
        ((TextView) page.findViewById(R.id.et_email)).setText("guest@florist.example");
        page.findViewById(R.id.bt_pay).performClick();
        await(() -> !ShadowLog.getLogsForTag("Stripe:").isEmpty());
        // After the unpaid sheet, the server link is still "unpaid".
        assertEquals("unpaid", linkStatus("PL1001"));
        // The next press on the same screen now reports a paid sheet.
        PaymentSheet.paid = true;
        page.findViewById(R.id.bt_pay).performClick();
        await(() -> page.findViewById(R.id.view_payment_success).getVisibility() == View.VISIBLE);
        // On success the payment form is hidden and the success view takes its place.
        assertEquals(View.GONE, page.findViewById(R.id.layout_payment).getVisibility());
        assertEquals("paid", linkStatus("PL1001"));
    }

    /**
     * A link that is already paid goes straight to the success view. An unknown token shows the
     * no-data view and hides the whole scroll content.
     */
    @Test
    public void payLinkAlreadyPaidShowsSuccessAndAnUnknownOneShowsInvalid() {
        PayLinkActivity paid = openPayLink("PL1002");
        await(() -> paid.findViewById(R.id.view_payment_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, paid.findViewById(R.id.layout_payment).getVisibility());
        PayLinkActivity unknown = openPayLink("PL0000");
        await(() -> unknown.findViewById(R.id.view_no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.findViewById(R.id.scroll_view).getVisibility());
    }
}
