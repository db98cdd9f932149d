/*
 * Shows the profile tab: a signed-in or signed-out section, links to wishlist, orders, account,
 * delivery addresses and logout, and rows for calling and for social channels. ProfileViewModel
 * decides which section is visible by calling toggleLoginLogoutLayout, which it does when the view
 * is created and on each later resume, so returning from the login screen or logging out refreshes
 * the layout. The hosting activity must be a MainActivity, since several steps cast to it and read
 * its view model's products and filters data.
 */
package com.galsalio.ae.ui.mainactivity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.custom.views.dialog.SimpleDialog;
import com.galsalio.ae.ui.generic.FloristFragment;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.onboarding.login.LoginActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.deliveryaddresses.DeliveryAddressesActivity;
import com.galsalio.ae.ui.profile.myaccount.main.MyAccountActivity;
import com.galsalio.ae.ui.profile.orders.OrdersActivity;
import com.galsalio.ae.ui.profile.wishlist.WishlistActivity;
import com.galsalio.ae.utils.Utils;

public class ProfileFragment extends FloristFragment implements IProfileFragment {
    private ProfileViewModel viewModel;
    ConstraintLayout layoutOrders, layoutWishlist, layoutSignedIn, layoutSignin;
    ConstraintLayout layoutAccountDetails, layoutDeliveryAddress, layoutLogout;
    Button btSignIn;
    ImageView ivSignin;
    ConstraintLayout layoutCallUs, layoutWhatsapp, layoutInstagram, layoutFacebook, layoutTikTok;

    View root;
    Context context;
    /**
     * True from view creation until the first onResume, so the login check already done in
     * onCreateView is not repeated straight after it.
     */
    boolean isFirstCall = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // The view must be attached before the view model is initialized, because the view model
        // calls back into it.
        viewModel.setView(this);

        context = getActivity();
        root = inflater.inflate(R.layout.fragment_profile, container, false);

        // Views must be found and wired before the view model toggles their visibility.
        initialize();
        isFirstCall = true;
        viewModel.initialize();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: creation runs the check and sets the flag, the first resume only clears it, and
        // a later return from the login screen resumes again and re-checks the login state.
        if (!isFirstCall)
            viewModel.initialize();
        isFirstCall = false;
    }

    /**
     * Hides the host's search and cart reload controls, binds every view, wires its clicks and
     * sets the starting visibility.
     */
    void initialize() {
        ((MainActivity) context).hideSearch();
        ((MainActivity) context).hideCartReloadButton();

        layoutSignin = root.findViewById(R.id.layout_signin);
        layoutSignedIn = root.findViewById(R.id.layout_signed_in);
        layoutWishlist = root.findViewById(R.id.layout_wishlist);
        layoutOrders = root.findViewById(R.id.layout_orders);
        layoutAccountDetails = root.findViewById(R.id.layout_account_details);
        layoutDeliveryAddress = root.findViewById(R.id.layout_delivery_address);
        layoutLogout = root.findViewById(R.id.layout_logout);
        btSignIn = root.findViewById(R.id.bt_sign_in);
        ivSignin = root.findViewById(R.id.iv_signin);

        layoutCallUs = root.findViewById(R.id.layout_call_us);
        layoutWhatsapp = root.findViewById(R.id.layout_whatsapp);
        layoutInstagram = root.findViewById(R.id.layout_instagram);
        layoutFacebook = root.findViewById(R.id.layout_facebook);
        layoutTikTok = root.findViewById(R.id.layout_tiktok);

        hookClickEvents();

        // Both sections start invisible until the view model reports the login state, so neither
        // shows before that state is known.
        layoutSignin.setVisibility(View.INVISIBLE);
        layoutSignedIn.setVisibility(View.INVISIBLE);

        PrefManager prefManager = new PrefManager(getViewActivity());
        // The messaging row is shown only when the stored preference allows it.
        layoutWhatsapp.setVisibility(prefManager.getShowWhatsappButtonInSettings() ? View.VISIBLE : View.GONE);
    }

    void hookClickEvents() {
        layoutWishlist.setOnClickListener(v -> onClickWishlist());
        layoutOrders.setOnClickListener(v -> onClickMyOrders());
        layoutAccountDetails.setOnClickListener(v -> onClickMyAccount());
        layoutDeliveryAddress.setOnClickListener(v -> onClickDeliveryAddresses());
        layoutLogout.setOnClickListener(v -> onClickLogout());
        btSignIn.setOnClickListener(v -> onClickSignIn());
        ivSignin.setOnClickListener(v -> onClickSignIn());
        layoutCallUs.setOnClickListener(v -> onClickCallUs());
        layoutWhatsapp.setOnClickListener(v -> onClickWhatsapp());
        layoutInstagram.setOnClickListener(v -> onClickInstagram());
        layoutFacebook.setOnClickListener(v -> onClickFacebook());
        layoutTikTok.setOnClickListener(v -> onClickTikTok());
    }

    public void openLoginActivity() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    void onClickSignIn() {
        openLoginActivity();
    }

    void onClickWishlist() {
        MainActivity mainActivity = (MainActivity) getActivity();
        // Passes the products and filters data held by the main activity's view model on to the
        // wishlist screen; the orders screen below gets the same data.
        WishlistActivity.openActivity(mainActivity, mainActivity.viewModel.getProductsData(), mainActivity.viewModel.getFiltersData());
    }

    void onClickMyOrders() {
        MainActivity mainActivity = (MainActivity) getActivity();
        OrdersActivity.openActivity(mainActivity, mainActivity.viewModel.getProductsData(), mainActivity.viewModel.getFiltersData());
    }

    void onClickMyAccount() {
        MyAccountActivity.openActivity(getActivity());
    }

    void onClickDeliveryAddresses() {
        DeliveryAddressesActivity.openActivity(getActivity(), false, null);
    }

    void onClickLogout() {
        // Asks for confirmation with an empty title; only the positive logout action runs
        // logoutUser, and the negative callback is null.
        SimpleDialog.createAndShowDialog((AppCompatActivity) getActivity(), "",
                getResources().getString(R.string.do_you_really_want_to_logout),
                getResources().getString(R.string.logout),
                getResources().getString(R.string.cancel),
                true, () -> viewModel.logoutUser(), null);
    }

    void onClickCallUs() {
        Utils.callUs(getActivity());
    }

    void onClickWhatsapp() {
        Utils.sendWhatsappMessage(getActivity(), getResources().getString(R.string.help_msg));
    }

    void onClickInstagram() {
        Utils.openInstagramProfile(getActivity());
    }

    void onClickFacebook() {
        Utils.openFacebookPage(context);
    }

    void onClickTikTok() {
        Utils.openTikTokProfile(context);
    }

    @Override
    public void toggleLoginLogoutLayout(boolean isLoggedIn) {
        layoutSignin.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        layoutSignedIn.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
    }
}
