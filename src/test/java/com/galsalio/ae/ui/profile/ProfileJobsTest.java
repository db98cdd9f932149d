/*
 * Exercises the profile screens under Robolectric: each test signs in or logs in, seeds server
 * data through the API client from api(), drives a screen by clicking and typing, then checks the
 * views and often what the server or PrefManager holds afterwards. Screens reached from another
 * screen go through next, which takes the intent the earlier activity started, checks its target
 * class and builds that class with the same intent so its extras arrive. open enters a screen
 * through a row of a fresh MyAccountActivity, and scrollToEnd with swipeToEnd pushes the paged
 * lists to their next page.
 */
package com.galsalio.ae.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.AppTest;
import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.product.detail.ProductDetailActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.adddeliveryaddress.AddNewDeliveryAddressActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.deliveryaddresses.DeliveryAddressesActivity;
import com.galsalio.ae.ui.profile.loyaltyid.LoyaltyIDActivity;
import com.galsalio.ae.ui.profile.myaccount.accountdetails.AccountDetailsActivity;
import com.galsalio.ae.ui.profile.myaccount.changepassword.ChangePasswordActivity;
import com.galsalio.ae.ui.profile.myaccount.main.MyAccountActivity;
import com.galsalio.ae.ui.profile.orders.OrdersActivity;
import com.galsalio.ae.ui.profile.wishlist.WishlistActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class ProfileJobsTest extends AppTest {


    /**
     * Edits name and phone on the account screen, where fields only become editable after the edit
     * button, and checks that the change lands both in the locally stored user and on the server.
     */
    @Test
    public void j30AccountDetailsEditNameAndPhone() throws Exception {
        User user = signInNewUser();
        AccountDetailsActivity screen = open(R.id.layout_account_details, AccountDetailsActivity.class);
        assertEquals("Test User", text(screen, R.id.et_name));
        assertEquals(user.getEmail(), text(screen, R.id.et_email));
        screen.findViewById(R.id.bt_edit).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_update).getVisibility());
        // A four-digit phone "5012" must be refused with the valid-phone error, while the
        // nine-digit "509876543" below is accepted.
        type(screen, R.id.et_name, "Rose Gardener");
        type(screen, R.id.et_phone, "5012");
        screen.findViewById(R.id.bt_update).performClick();
        assertEquals(screen.getString(R.string.please_enter_valid_phone), error(screen, R.id.et_phone));
        type(screen, R.id.et_phone, "509876543");
        screen.findViewById(R.id.bt_update).performClick();
        await(screen::isFinishing);
        // The same two values are checked on both copies of the user; the server copy comes from a
        // fresh login, so the new account is expected to use the password secret12.
        User stored = new PrefManager(screen).getCurrentUser();
        User onServer = api().login(user.getEmail(), "secret12").execute().body().getData().getUser();
        for (User u : new User[]{stored, onServer}) {
            assertEquals("Rose Gardener", u.getName());
            assertEquals("509876543", u.getPhone());
        }
    }

    /**
     * Walks the change-password checks in the order the screen applies them: an empty old
     * password, then a confirmation that differs from the new password, then a wrong old password,
     * and finally a good change.
     */
    @Test
    public void j31ChangePasswordWithItsChecks() throws Exception {
        String email = signInNewUser().getEmail();
        ChangePasswordActivity screen = open(R.id.layout_change_password, ChangePasswordActivity.class);
        View update = screen.findViewById(R.id.bt_update);
        update.performClick();
        assertEquals(screen.getString(R.string.please_enter_old_password), error(screen, R.id.et_old_password));
        type(screen, R.id.et_old_password, "secret12");
        type(screen, R.id.et_new_password, "tulips99");
        type(screen, R.id.et_confirm_new_password, "tulips98");
        update.performClick();
        assertEquals(screen.getString(R.string.password_does_not_match), error(screen, R.id.et_confirm_new_password));
        type(screen, R.id.et_old_password, "wrong12");
        type(screen, R.id.et_confirm_new_password, "tulips99");
        update.performClick();
        // The wrong old password is only reported after the server replies, so this error is
        // awaited instead of asserted at once.
        await(() -> screen.getString(R.string.please_enter_correct_old_password).equals(error(screen, R.id.et_old_password)));
        type(screen, R.id.et_old_password, "secret12");
        update.performClick();
        await(screen::isFinishing);
        // After the change the old password must now give code 201 and the new one 200.
        assertEquals("201", api().login(email, "secret12").execute().body().getCode());
        assertEquals("200", api().login(email, "tulips99").execute().body().getCode());
    }

    /**
     * Covers the delivery address list end to end: one address seeded through the API, one added,
     * the seeded one edited and then deleted, with the list paused and resumed after each step
     * before its rows are checked.
     */
    @Test
    public void j32DeliveryAddressesListAddEditDelete() throws Exception {
        String token = signInNewUser().getAuthToken();
        api().addDeliveryAddress("Lily", "+971", "501234567", "Villa 1", "Dubai", "UAE", token).execute();
        ActivityController<DeliveryAddressesActivity> list = Robolectric.buildActivity(DeliveryAddressesActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.rv_addresses);
        // Rows show address and state joined by a comma, as in "Villa 1, Dubai".
        await(() -> findByText(rows, "Villa 1, Dubai") != null);

        list.get().findViewById(R.id.tv_add_delivery_address).performClick();
        AddNewDeliveryAddressActivity add = next(list.get(), AddNewDeliveryAddressActivity.class);
        AutoCompleteTextView state = add.findViewById(R.id.ac_state);
        // The state field must hold exactly three choices before it is filled; setText with false
        // puts in "Sharjah" without filtering the dropdown.
        await(() -> state.getAdapter() != null && state.getAdapter().getCount() == 3);
        type(add, R.id.et_name, "Rose");
        type(add, R.id.et_phone, "501234567");
        type(add, R.id.et_address, "Villa 2");
        state.setText("Sharjah", false);
        add.findViewById(R.id.bt_save).performClick();
        await(add::isFinishing);
        list.pause().resume();
        await(() -> findByText(rows, "Villa 2, Sharjah") != null);

        // Row 0 is expected to stay the seeded Lily address, as the edit form shows below, so the
        // newly added address is not placed first.
        rows.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        AddNewDeliveryAddressActivity edit = next(list.get(), AddNewDeliveryAddressActivity.class);
        assertEquals("Lily", text(edit, R.id.et_name));
        assertEquals(edit.getString(R.string.edit_delivery_address), edit.getSupportActionBar().getTitle().toString());
        type(edit, R.id.et_address, "Villa 3");
        edit.findViewById(R.id.bt_save).performClick();
        await(edit::isFinishing);
        list.pause().resume();
        await(() -> findByText(rows, "Villa 3, Dubai") != null);

        rows.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        AddNewDeliveryAddressActivity delete = next(list.get(), AddNewDeliveryAddressActivity.class);
        delete.findViewById(R.id.tv_delete_address).performClick();
        await(delete::isFinishing);
        list.pause().resume();
        // Only one row may remain, and the server's sole address is Villa 2, which proves the
        // delete removed the edited Villa 3 entry.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Villa 2", api().getDeliveryAddresses(token).execute().body().getData().getDeliveryAddresses().get(0).getAddress());
    }

    /**
     * An add-address screen built without an intent is filled one field at a time. Each save must
     * stop at the first bad field: phone, then address, then state. None of the refused saves may
     * reach the server.
     */
    @Test
    public void addressChecksStopAtTheFirstBadFieldAndSendNothing() throws Exception {
        String token = signInNewUser().getAuthToken();
        AddNewDeliveryAddressActivity screen = Robolectric.buildActivity(AddNewDeliveryAddressActivity.class).setup().get();
        type(screen, R.id.et_name, "Lily");
        // Six digits fail the phone check, while the seven in "5012345" below pass it, so the
        // error moves on to the address.
        type(screen, R.id.et_phone, "501234");
        screen.findViewById(R.id.bt_save).performClick();
        assertEquals(screen.getString(R.string.please_enter_valid_phone), error(screen, R.id.et_phone));
        type(screen, R.id.et_phone, "5012345");
        screen.findViewById(R.id.bt_save).performClick();
        assertEquals(screen.getString(R.string.please_enter_address), error(screen, R.id.et_address));
        type(screen, R.id.et_address, "Villa 1");
        screen.findViewById(R.id.bt_save).performClick();
        assertEquals(screen.getString(R.string.please_choose_state), error(screen, R.id.ac_state));
        assertTrue(api().getDeliveryAddresses(token).execute().body().getData().getDeliveryAddresses().isEmpty());
    }

    /**
     * Places seven cash-on-delivery orders for tomorrow at 10:00:00, each with product "1" put in
     * the cart first. The history is expected to show six orders, then all seven after scrolling.
     * The last row's product and address must open the product detail and a read-only address
     * screen.
     */
    @Test
    public void j33OrderHistoryPagedWithProductsAndAddress() throws Exception {
        String token = signInNewUser().getAuthToken();
        String shipId = api().addDeliveryAddress("Lily", "+971", "501234567", "Villa 9", "Dubai", "UAE", token)
                .execute().body().getData().getDeliveryAddresses().get(0).getId();
        for (int i = 0; i < 7; i++) {
            api().addUpdateInCart("1", 1, token).execute();
            api().addOrder(token, "cod", null, null, shipId, LocalDate.now().plusDays(1).toString(), "10:00:00",
                    null, null, null, null, null).execute();
        }
        OrdersActivity screen = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView orders = screen.findViewById(R.id.rv_orders);
        // The first page is expected to hold six orders, so the seventh only appears after the
        // list is scrolled to its end.
        await(() -> orders.getAdapter().getItemCount() == 6);
        scrollToEnd(orders);
        await(() -> orders.getAdapter().getItemCount() == 7);
        swipeToEnd(orders);
        // Once the last page is in, the paging spinner must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_pagination).getVisibility());
        View row = orders.getChildAt(orders.getChildCount() - 1);
        assertNotNull(findByText(row, screen.getString(R.string.order_received)));
        assertNotNull(findByText(row, "Villa 9, Dubai"));
        ((RecyclerView) row.findViewById(R.id.rv_products)).getChildAt(0).performClick();
        ProductDetailActivity detail = next(screen, ProductDetailActivity.class);
        CollapsingToolbarLayout title = detail.findViewById(R.id.collapsing_toolbar_layout);
        await(() -> "Red Rose Bouquet".equals(String.valueOf(title.getTitle())));
        row.findViewById(R.id.layout_delivery_address).performClick();
        AddNewDeliveryAddressActivity address = next(screen, AddNewDeliveryAddressActivity.class);
        assertEquals("Villa 9", text(address, R.id.et_address));
        // Opened from an order, the address screen is view-only: the field cannot take focus and
        // saving is hidden.
        assertFalse(address.findViewById(R.id.et_address).isFocusable());
        assertEquals(View.GONE, address.findViewById(R.id.bt_save).getVisibility());
    }

    /**
     * Seven products are wishlisted. The first page of six is checked, then a page load with the
     * network off must raise a toast and a load with it on must bring the seventh. Removing that
     * product must shrink both the list and the server total to six.
     */
    @Test
    public void j34WishlistPagedAndRemove() throws Exception {
        String token = signInNewUser().getAuthToken();
        for (int id = 1; id <= 7; id++) api().addToWishList(token, String.valueOf(id)).execute();
        WishlistActivity screen = Robolectric.buildActivity(WishlistActivity.class).setup().get();
        RecyclerView products = screen.findViewById(R.id.rv_wishlist);
        await(() -> products.getAdapter().getItemCount() == 6);
        network(screen, false);
        ShadowToast.reset();
        scrollToEnd(products);
        await(() -> ShadowToast.getLatestToast() != null);
        network(screen, true);
        swipeToEnd(products);
        await(() -> products.getAdapter().getItemCount() == 7);
        View last = products.getChildAt(products.getChildCount() - 1);
        // The seventh row is expected to be "Red Rose Bouquet", the first product wishlisted, so
        // the list is expected to end with the oldest entry.
        assertNotNull(findByText(last, "Red Rose Bouquet"));
        last.findViewById(R.id.tv_remove_from_wishlist).performClick();
        await(() -> products.getAdapter().getItemCount() == 6);
        assertNull(findByText(products, "Red Rose Bouquet"));
        assertEquals(6, api().getWishList(token, 1).execute().body().getData().getTotalProducts());
    }

    @Test
    public void j35LoyaltyCardShowsPointsAndUserBarcode() throws Exception {
        User user = api().login("customer@florist.example", "florist123").execute().body().getData().getUser();
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setCurrentUser(user);
        prefManager.setUserLoggedIn(true);
        LoyaltyIDActivity card = Robolectric.buildActivity(LoyaltyIDActivity.class).setup().get();
        // 250 points must display alongside a balance of 25 in currency, a rate of ten points per
        // unit.
        assertEquals("250 " + card.getString(R.string.loyalty_points), text(card, R.id.tv_loyalty_points));
        assertEquals(card.getString(R.string.currency, 25f), text(card, R.id.tv_loyalty_points_balance));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The QR image's ARGB pixels are copied row by row, with the stride set to its width, into
        // one array that ZXing turns into luminance, then black and white, then decodes back to
        // the user id.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(user.getUserId(), new QRCodeReader().decode(image).getText());
    }

    /**
     * Each call builds a new MyAccountActivity, clicks the row with the given id, and returns the
     * screen that click started.
     */
    private <T extends Activity> T open(int row, Class<T> type) {
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(row).performClick();
        return next(account, type);
    }

    /**
     * getNextStartedActivity consumes the activity's next started intent; if nothing was started,
     * the null intent fails at getComponent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Jumps to the last item and waits until the list cannot scroll down any further. It then
     * flings downward at 10000 px/s so a scroll gesture still happens at the bottom, which the
     * paging tests count on to load the next page.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> !list.canScrollVertically(1));
        list.fling(0, 10000);
    }


    /**
     * String.valueOf turns a missing error into "null", so an absent message fails the equality
     * check instead of throwing.
     */
    private static String error(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getError());
    }

}
