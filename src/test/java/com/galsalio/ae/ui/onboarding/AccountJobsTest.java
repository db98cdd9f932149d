/*
 * Robolectric tests that drive the account screens: log in, sign up, Google and Facebook sign-in,
 * the forgotten-password code and link, the profile tab and log out. They type into fields and
 * click buttons, then check the errors, dialogs and started intents on screen, and what prefs()
 * and the server behind api() report. Each test builds its own activities and chains them through
 * the helpers at the bottom. started() waits for the next launched intent, and dialog() waits for
 * the fragment tagged "dialog" to show a given string. requestReset captures standard output into
 * printed, so the code and link tests can search it. The after-hook clears the static social
 * sign-in fields that j25 fills.
 */
package com.galsalio.ae.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.galsalio.ae.AppTest;
import com.galsalio.ae.R;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.onboarding.login.LoginActivity;
import com.galsalio.ae.ui.onboarding.password.forgot.ForgotPasswordActivity;
import com.galsalio.ae.ui.onboarding.password.reset.ResetPasswordActivity;
import com.galsalio.ae.ui.onboarding.signup.completesignup.CompleteSocialSignUpActivity;
import com.galsalio.ae.ui.onboarding.signup.signup.SignUpActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.profile.deliveryaddress.deliveryaddresses.DeliveryAddressesActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.ui.profile.myaccount.main.MyAccountActivity;
import com.galsalio.ae.ui.profile.orders.OrdersActivity;
import com.galsalio.ae.ui.profile.wishlist.WishlistActivity;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Extras;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class AccountJobsTest extends AppTest {
    /**
     * Password given to the server by newAccount and typed by signUp into the password field; j24
     * first confirms with "secret13" so the two fields differ.
     */
    private static final String PASSWORD = "secret12";
    /**
     * Standard output captured by the most recent requestReset call; j26 searches it for the
     * four-digit code and j27 for the reset link.
     */
    private String printed;

    /**
     * Clears the static Facebook token and Google account that j25 sets, so no later test starts
     * with them still filled.
     */
    @After
    public void signOutOfStandIns() {
        LoginManager.pendingAccessToken = null;
        AccessToken.setCurrentAccessToken(null);
        GoogleSignIn.signedInAccount = null;
    }

    /**
     * Expects empty fields to fail on the email first, and a wrong password to bring up the
     * incorrect-credentials dialog. Confirming that dialog opens forgot password with the typed
     * email. A right password clicked twice must still reach MainActivity with no dialog left
     * showing.
     */
    @Test
    public void j23_logIn_checksAndWrongPasswordDialog() {
        LoginActivity login = logIn("", "");
        assertError(login, R.id.et_email, R.string.please_enter_email);

        type(login, R.id.et_email, "customer@florist.example");
        type(login, R.id.et_password, "not-my-password");
        click(login, R.id.bt_sign_in);
        // dialog() returns only once the title view reads the incorrect-credentials text, so the
        // confirm button tapped here belongs to that dialog.
        dialog(login, R.id.title_text, R.string.incorrect_email_or_password).findViewById(R.id.confirm_button).performClick();
        Intent forgot = started(login);
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals("customer@florist.example", forgot.getStringExtra(Extras.EXTRA_EMAIL.name()));

        type(login, R.id.et_password, "florist123");
        click(login, R.id.bt_sign_in);
        // A second tap while the first sign-in may still be running; the final assertion requires
        // that no dialog is showing afterwards.
        click(login, R.id.bt_sign_in);
        assertHomeOpens(login);
        // Loyalty points stored from the login reply of this existing customer account;
        // BrowseJobsTest expects the same 250 on the home panel.
        assertEquals(250, prefs().getCurrentUserLoyaltyPoints());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void j24_signUp_checksAndTakenEmailDialog() throws Exception {
        // nanoTime makes the email unique per run, so the first sign-up is not refused as already
        // taken.
        String email = "new" + System.nanoTime() + "@florist.example";
        SignUpActivity signUp = signUp(email, "secret13");
        assertError(signUp, R.id.et_confirm_password, R.string.password_does_not_match);

        type(signUp, R.id.et_confirm_password, PASSWORD);
        click(signUp, R.id.bt_sign_up);
        assertHomeOpens(signUp);
        assertEquals(email, prefs().getCurrentUser().getEmail());
        // Confirms the server itself accepts the new email with PASSWORD, replying with code
        // "200".
        assertEquals("200", api().login(email, PASSWORD).execute().body().getCode());

        // Repeating the sign-up with the same email must now bring up the email-already-taken
        // dialog.
        SignUpActivity again = signUp(email, PASSWORD);
        dialog(again, R.id.title_text, R.string.email_already_taken);
    }

    @Test
    public void j25_socialSignIn_newAccountCompletesSignUp_knownAccountLogsIn() {
        // Both ids include nanoTime, so the Google account is unknown to the server on its first
        // sign-in.
        String googleId = "g" + System.nanoTime(), email = "social" + googleId + "@florist.example";
        GoogleSignIn.signedInAccount = new GoogleSignInAccount(googleId, "Social User", "Social", "User", email);
        Intent complete = socialSignIn(R.id.bt_google_login);
        // An unknown social account goes to the completion form, and its login type extra names
        // the provider, here "GoogleId".
        assertEquals("GoogleId", complete.getStringExtra(Extras.EXTRA_LOGIN_TYPE.name()));
        CompleteSocialSignUpActivity form = Robolectric.buildActivity(CompleteSocialSignUpActivity.class, complete).setup().get();
        // The email field is hidden for the Google account; the Facebook form at the end of the
        // test must show it.
        assertEquals(View.GONE, form.findViewById(R.id.et_email_layout).getVisibility());
        type(form, R.id.et_phone, "1234");
        click(form, R.id.bt_sign_up);
        // "1234" is refused as an invalid phone, while "501234567" below is accepted.
        assertError(form, R.id.et_phone, R.string.please_enter_valid_phone);
        type(form, R.id.et_phone, "501234567");
        click(form, R.id.bt_sign_up);
        assertHomeOpens(form);
        assertEquals(email, prefs().getCurrentUser().getEmail());

        // A second Google sign-in with the same, now known account goes straight to MainActivity,
        // and the stored auth token must change.
        String token = prefs().getCurrentUserAuthToken();
        assertEquals(MainActivity.class.getName(), socialSignIn(R.id.bt_google_login).getComponent().getClassName());
        assertNotEquals(token, prefs().getCurrentUserAuthToken());

        // A Facebook token with a new id likewise leads to the completion form, with login type
        // "FBId".
        LoginManager.pendingAccessToken = new AccessToken("f" + googleId, "Face User", "Face", "User", "");
        Intent facebook = socialSignIn(R.id.bt_fb_login);
        assertEquals("FBId", facebook.getStringExtra(Extras.EXTRA_LOGIN_TYPE.name()));
        form = Robolectric.buildActivity(CompleteSocialSignUpActivity.class, facebook).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_email_layout).getVisibility());
    }

    @Test
    public void j26_forgotPassword_codeFromServerResetsAndLogsIn() throws Exception {
        String email = newAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, email);
        click(login, R.id.tv_forgot_password);
        // The forgot screen is opened with the intent the login screen started, so it receives the
        // email typed there.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, started(login)).setup().get();
        ResetPasswordActivity reset = requestReset(forgot);
        // Takes the first four digits following "code " in the captured output; for example "code
        // 0427" yields group "0427".
        Matcher code = Pattern.compile("code (\\d{4})").matcher(printed);
        assertTrue(code.find());

        // Types a code one higher, wrapped to four digits, so it never matches: 0427 becomes 0428,
        // and 9999 gives (9999+1) % 10000 = 0, formatted as "0000".
        type(reset, R.id.et_code, String.format("%04d", (Integer.parseInt(code.group(1)) + 1) % 10000));
        type(reset, R.id.et_password, "coded123");
        type(reset, R.id.et_confirm_password, "coded123");
        click(reset, R.id.bt_reset_password);
        // The error is set only after the server answers, so the test waits for it before
        // comparing its text.
        await(() -> ((EditText) reset.findViewById(R.id.et_code)).getError() != null);
        assertError(reset, R.id.et_code, R.string.invalid_code);

        type(reset, R.id.et_code, code.group(1));
        click(reset, R.id.bt_reset_password);
        assertHomeOpens(reset);
        assertEquals(email, prefs().getCurrentUser().getEmail());
        // The reset must really change the password: logging in through api() with "coded123"
        // succeeds.
        assertEquals("200", api().login(email, "coded123").execute().body().getCode());
    }

    @Test
    public void j27_resetLink_setsPasswordAndLogsIn_usedLinkHasExpired() throws Exception {
        String email = newAccount();
        // The forgot screen can also be opened directly, with the email passed as an extra.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent().putExtra(Extras.EXTRA_EMAIL.name(), email)).setup().get();
        requestReset(forgot);
        // Matches the first run of non-space characters that starts with http and contains
        // reset-password.
        Matcher link = Pattern.compile("http\\S+reset-password\\S+").matcher(printed);
        assertTrue(link.find());

        ResetPasswordActivity reset = openLink(link.group());
        // The code field is hidden when the reset screen comes from a link; openLink has already
        // submitted "linked12".
        assertEquals(View.GONE, reset.findViewById(R.id.et_code_layout).getVisibility());
        assertHomeOpens(reset);
        assertEquals(email, prefs().getCurrentUser().getEmail());
        assertEquals("200", api().login(email, "linked12").execute().body().getCode());

        // The same link opened a second time must show the link-expired dialog.
        ResetPasswordActivity again = openLink(link.group());
        dialog(again, R.id.title_text, R.string.link_expired);
    }

    @Test
    public void j28_afterLogin_userStoredPlayerIdSentGuestCartMergedAddressesFetched() throws Exception {
        String email = newAccount();
        // Before any in-app login, the server account gets product 1 in its cart and one delivery
        // address, and the local guest cart gets product 2 with quantity 2.
        String token = api().login(email, PASSWORD).execute().body().getData().getUser().getAuthToken();
        api().addUpdateInCart("1", 1, token).execute();
        api().addDeliveryAddress("Home", "+971", "501234567", "1 Palm Street", "Dubai", "AE", token).execute();
        ProductModel guestItem = api().getProductDetail("2").execute().body().getData().getProduct();
        prefs().addRemoveItemFromCart(guestItem, 2);

        // After login, the cart must be merged both locally and on the server as ids 1 then 2, and
        // the guest quantity of 2 must be kept.
        assertHomeOpens(logIn(email, PASSWORD));
        assertEquals(email, prefs().getCurrentUser().getEmail());
        assertEquals(List.of("1", "2"), ids(prefs().getCartItems()));
        assertEquals(2, prefs().getProductCountInCart("2"));
        assertEquals(List.of("1", "2"), ids(api().getCartItems(prefs().getCurrentUserAuthToken()).execute().body().getData().getProducts()));
        assertEquals("1 Palm Street", prefs().getDeliveryAddresses().get(0).getAddress());
        // The player id is stored asynchronously, so the test waits until it is non-empty before
        // comparing it with the OneSignal device id.
        await(() -> !prefs().getOSPlayerId().isEmpty());
        assertEquals(OneSignal.getDeviceState().getUserId(), prefs().getOSPlayerId());
    }

    @Test
    public void loginWithEmptyGuestCart_takesTheAccountsCart() throws Exception {
        String email = newAccount();
        api().addUpdateInCart("3", 2, api().login(email, PASSWORD).execute().body().getData().getUser().getAuthToken()).execute();
        assertHomeOpens(logIn(email, PASSWORD));
        assertEquals(2, prefs().getProductCountInCart("3"));
    }

    @Test
    public void j29_profileTab_signInOrSignedInView_screensAndContactLinks() throws Exception {
        ActivityController<MainActivity> controller = openProfileTab();
        MainActivity main = controller.get();
        // Signed out, the profile tab shows the sign-in layout, and its button opens
        // LoginActivity.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_signin).getVisibility());
        click(main, R.id.bt_sign_in);
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        signInNewUser();
        // signInNewUser runs after the tab is drawn, so the activity is paused and resumed to let
        // the tab show the signed-in layout.
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.layout_signin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_signed_in).getVisibility());
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i].
        int[] rows = {R.id.layout_wishlist, R.id.layout_orders, R.id.layout_account_details, R.id.layout_delivery_address};
        Class<?>[] screens = {WishlistActivity.class, OrdersActivity.class, MyAccountActivity.class, DeliveryAddressesActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }

        // Each contact row starts a VIEW intent with the profile URL from Constants; call us uses
        // ACTION_DIAL with a tel: URI.
        click(main, R.id.layout_instagram);
        assertEquals(Constants.INSTAGRAM_PROFILE_URL, started(main).getDataString());
        click(main, R.id.layout_tiktok);
        assertEquals(Constants.TIKTOK_PROFILE_URL, started(main).getDataString());
        click(main, R.id.layout_facebook);
        assertEquals("https://www.facebook.com/" + Constants.FACEBOOK_PAGE_ID, started(main).getDataString());
        click(main, R.id.layout_call_us);
        Intent call = started(main);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + Constants.COMPANY_PHONE_NUMBER, call.getDataString());
        // The WhatsApp row is visible because openProfileTab waited for the WhatsApp setting to
        // load.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_whatsapp).getVisibility());
        click(main, R.id.layout_whatsapp);
        assertTrue(started(main).getDataString().startsWith("https://api.whatsapp.com/send?phone=" + Constants.COMPANY_PHONE_NUMBER));
    }

    @Test
    public void logout_clearsUserAddressesPlayerIdAndDeliveryChoice() throws Exception {
        // Fills every piece of state that logout must clear: user, addresses, selected address,
        // delivery date and time slot.
        signInNewUser();
        DeliveryAddressModel address = new DeliveryAddressModel("Home", "+971", "501234567", "1 Palm Street", "Dubai");
        prefs().updateDeliveryAddresses(List.of(address));
        prefs().addSelectedDeliveryAddress(address);
        prefs().updateDeliveryDateTime(new Date(), "10:00 - 12:00");
        MainActivity main = openProfileTab().get();
        // Waits for the player id to be stored, so the empty value checked after logout shows it
        // was cleared.
        await(() -> !prefs().getOSPlayerId().isEmpty());

        click(main, R.id.layout_logout);
        // Logout asks for confirmation first; only the dialog's confirm button performs it.
        dialog(main, R.id.message_text, R.string.do_you_really_want_to_logout).findViewById(R.id.confirm_button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_signin).getVisibility());
        assertFalse(prefs().isUserLoggedIn());
        assertNull(prefs().getCurrentUser());
        assertTrue(prefs().getDeliveryAddresses().isEmpty());
        assertNull(prefs().getSelectedDeliveryAddress());
        assertNull(prefs().getDeliveryDate());
        assertEquals("", prefs().getOSPlayerId());
    }



    /** A fresh account on the server, not signed in here; its password is PASSWORD. */
    private static String newAccount() throws Exception {
        // Creates the account straight through api() without checking the reply, and does not
        // touch prefs(), so the app stays signed out.
        String email = "account" + System.nanoTime() + "@florist.example";
        api().signUp("Test User", email, "501234567", PASSWORD, Constants.OS).execute();
        return email;
    }

    /**
     * Builds a fresh login screen and submits the given credentials; callers check the outcome.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_sign_in);
        return login;
    }

    /**
     * Fills the whole sign-up form using PASSWORD and the given confirmation, then submits it.
     */
    private static SignUpActivity signUp(String email, String confirmPassword) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.et_name, "New Customer");
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_password, PASSWORD);
        type(signUp, R.id.et_confirm_password, confirmPassword);
        type(signUp, R.id.et_phone, "501234567");
        click(signUp, R.id.bt_sign_up);
        return signUp;
    }

    /** Taps a social button on a new login screen; the Google sign-in screen answers at once. Returns the screen opened. */
    private static Intent socialSignIn(int button) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, button);
        // Only the Google button waits on an activity result: its request is taken off the started
        // list and answered with RESULT_OK, so the started() below returns the screen that
        // follows.
        if (button == R.id.bt_google_login) {
            shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        }
        return started(login);
    }

    /** Asks for a reset code and opens the reset screen; keeps what the server printed meanwhile in printed. */
    private ResetPasswordActivity requestReset(ForgotPasswordActivity forgot) {
        // System.out is swapped only for the click and the wait, and the finally block restores it
        // even when started() fails.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(buffer, true));
        Intent reset;
        try {
            click(forgot, R.id.bt_reset_password);
            reset = started(forgot);
        } finally {
            System.setOut(out);
        }
        // The buffer is read after output is restored, so later prints cannot land in printed.
        printed = buffer.toString();
        return Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
    }

    /** Opens the link in the app, as J4 does, and submits a new password on the reset screen. */
    private static ResetPasswordActivity openLink(String link) {
        // MainActivity receives the link as an ACTION_VIEW intent and starts the reset screen,
        // which is then built from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, started(main)).setup().get();
        type(reset, R.id.et_password, "linked12");
        type(reset, R.id.et_confirm_password, "linked12");
        click(reset, R.id.bt_reset_password);
        return reset;
    }

    private ActivityController<MainActivity> openProfileTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the WhatsApp setting before switching tabs, so the profile tab is built with
        // it known; idling the main looper lets the tab's views appear.
        await(() -> prefs().getShowWhatsappButtonInSettings());
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }


    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void assertError(Activity activity, int id, int message) {
        // String.valueOf turns a missing error into "null", so the check fails with a message
        // instead of throwing.
        assertEquals(activity.getString(message), String.valueOf(((EditText) activity.findViewById(id)).getError()));
    }

    private static Intent started(Activity activity) {
        // A one-element array lets the lambda hand the intent out; each call consumes one started
        // intent, so consecutive calls see successive launches.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertHomeOpens(Activity activity) {
        // Home opening alone is not enough: prefs must also mark the user as logged in.
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(prefs().isUserLoggedIn());
    }

    /** The app's dialog once it shows the given text in the given view. */
    private static View dialog(FragmentActivity activity, int textId, int text) {
        // The fragment is looked up on every poll because it may not exist yet. A match needs its
        // view to exist and the view textId to show exactly the given string.
        View[] shown = new View[1];
        await(() -> {
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
            shown[0] = dialog == null ? null : dialog.getView();
            return shown[0] != null && activity.getString(text).contentEquals(((TextView) shown[0].findViewById(textId)).getText());
        });
        return shown[0];
    }

    private static List<String> ids(List<ProductModel> products) {
        // Product ids in list order, so the tests can compare cart contents and their order with
        // List.of.
        return products.stream().map(ProductModel::getProductId).collect(Collectors.toList());
    }
}
