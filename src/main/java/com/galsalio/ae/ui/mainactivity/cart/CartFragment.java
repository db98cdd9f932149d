/*
 * Runs the cart screen: the list of cart items, the delivery address, the delivery date and time,
 * the totals, the loyalty points and checkout. onCreateView gets the CartViewModel, registers this
 * fragment as its view, inflates and wires the layout and observes the products LiveData, in that
 * order, before calling viewModel.initialize(). From then on the view model drives the screen
 * through the ICartFragment callbacks, while clicks here go back to the view model. The host
 * activity is cast to MainActivity throughout, and navigation, payment and the reload button are
 * handed to it.
 */
package com.galsalio.ae.ui.mainactivity.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.manager.DeliveryDateTimeManager;
import com.galsalio.ae.manager.DeliveryDateTimeManager.DeliveryDateTime;
import com.galsalio.ae.ui.cart.deliverytime.DeliveryDateTimePickerDialog;
import com.galsalio.ae.ui.custom.views.dialog.KeyValueDialog;
import com.galsalio.ae.ui.custom.views.dialog.SimpleDialog;
import com.galsalio.ae.ui.custom.views.loading.LoadingDialog;
import com.galsalio.ae.ui.custom.views.nodatafound.NoDataFoundView;
import com.galsalio.ae.ui.custom.views.paymenttype.ChoosePaymentTypeView;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.generic.FloristFragment;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.onboarding.login.LoginActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.profile.deliveryaddress.adddeliveryaddress.AddNewDeliveryAddressActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.deliveryaddresses.DeliveryAddressesActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.utils.Utils;

import java.util.ArrayList;

public class CartFragment extends FloristFragment implements ICartFragment {

    RecyclerView rvCartItems;
    View layoutCartView;
    View root;
    Context context;
    NoDataFoundView viewNoDataFound;
    TextView tvAddDeliveryAddress;
    TextView tvAddDeliveryDateTime;
    TextView tvDeliveryDateTimeValue;
    TextView tvSubtotalValue;
    TextView tvDeliveryChargesValue;
    TextView tvTotalValue;
    ChoosePaymentTypeView viewChoosePaymentType;
    Button btCheckout;
    ConstraintLayout layoutDeliveryAddress;
    TextView tvDeliveryAddressValue;
    ImageView ivDeliveryInfo;
    public CartItemsAdapter cartItemsAdapter;
    /**
     * Public because CartItemsAdapter reaches the view model through this field to reload cart
     * items after a quantity change.
     */
    public CartViewModel viewModel;
    View layoutRedeemedPoints;
    TextView tvRedeemedPointsValue;
    View layoutRedeemPoints;
    TextView tvPointsAmount;
    TextView tvRedeemPoints;
    /**
     * Makes the first onResume after the view is created skip loadCartItems, so only later resumes
     * reload the cart; initialize() resets it to true each time the view is recreated.
     */
    boolean isFirstCall = true;


    //****************************************************************************
    //************************ onCreate & Initialize *****************************
    //****************************************************************************

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Scoped to this fragment, so the same view model can outlive a recreated view; that is
        // why setView is called again on every onCreateView.
        viewModel = ViewModelProviders.of(this).get(CartViewModel.class);

        // Registered before viewModel.initialize() below, so any callback made during
        // initialization reaches this fragment.
        viewModel.setView(this);

        root = inflater.inflate(R.layout.fragment_cart, container, false);

        // The host activity, later cast to MainActivity and FloristActivity; hosting this fragment
        // in any other activity makes those casts throw ClassCastException.
        context = getActivity();

        // Must run before hookObservers, because the observer calls notifyDataSetChanged on the
        // adapter created in initializeProducts.
        initialize();

        hookObservers();

        viewModel.initialize();

        return root;
    }

    void initialize() {

        isFirstCall = true;

        ((MainActivity) context).hideSearch();

        ((MainActivity) context).setCartFragment(this);

        rvCartItems = root.findViewById(R.id.rv_cart_items);

        layoutCartView = root.findViewById(R.id.layout_cart_view);

        viewNoDataFound = root.findViewById(R.id.view_no_data_found);

        tvAddDeliveryAddress = root.findViewById(R.id.tv_add_delivery_address);

        tvAddDeliveryDateTime = root.findViewById(R.id.tv_add_delivery_date_time);

        tvDeliveryDateTimeValue = root.findViewById(R.id.tv_delivery_date_time_value);

        tvSubtotalValue = root.findViewById(R.id.tv_subtotal_value);

        tvDeliveryChargesValue = root.findViewById(R.id.tv_delivery_charges_value);

        tvTotalValue = root.findViewById(R.id.tv_total_value);

        viewChoosePaymentType = root.findViewById(R.id.view_choose_payment_type);

        btCheckout = root.findViewById(R.id.bt_checkout);

        layoutDeliveryAddress = root.findViewById(R.id.layout_delivery_address);

        tvDeliveryAddressValue = root.findViewById(R.id.tv_delivery_address_value);

        ivDeliveryInfo = root.findViewById(R.id.iv_delivery_info);

        layoutRedeemedPoints = root.findViewById(R.id.layout_redeemed_points);

        tvRedeemedPointsValue = root.findViewById(R.id.tv_redeemed_points_value);

        layoutRedeemPoints = root.findViewById(R.id.layout_redeem_points);

        tvPointsAmount = root.findViewById(R.id.tv_points_amount);

        tvRedeemPoints = root.findViewById(R.id.tv_redeem_points);

        // Both loyalty sections start hidden; showLoyaltyPointViews and updateCartTotals make them
        // visible when the view model reports points.
        layoutRedeemPoints.setVisibility(View.GONE);

        layoutRedeemedPoints.setVisibility(View.GONE);

        hookClickEvents();

        initializeNoDataFoundView();

        initializeProducts();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Later resumes, such as returning from the address or greeting card screens, reload the
        // cart so changes made there show up.
        if (!isFirstCall)
            viewModel.loadCartItems();
        isFirstCall = false;

        // Re-reads the stored delivery date and time on every resume with the validity check
        // requested; if either part comes back null, the labels return to the empty state.
        populateSelectedDeliveryDateTime(true);
    }

    //****************************************************************************
    //***************************** Observers  *************************************
    //****************************************************************************

    void hookObservers() {

        hookCartItemsObserver();
    }

    void hookCartItemsObserver() {

        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // the callback never touches views from a destroyed layout.
        viewModel.getProductsLiveData()
            .observe(getViewLifecycleOwner(), new Observer<ArrayList<ProductModel>>() {
                // The list passed in is ignored; only notifyDataSetChanged is called, so new data
                // appears only if the view model updates the same list object that getCartItems()
                // gave the adapter.
                @Override
                public void onChanged(@Nullable ArrayList<ProductModel> productsList) {

                    //update Cart Items
                    cartItemsAdapter.notifyDataSetChanged();
                }
            });
    }

    //****************************************************************************
    //*************************** Click Events  ************************************
    //****************************************************************************

    void hookClickEvents() {

        tvAddDeliveryAddress.setOnClickListener(v -> viewModel.onAddDeliveryAddressClick());

        // false means that confirming the dialog opened from this label only refreshes the date
        // and time labels and does not continue to checkout.
        tvAddDeliveryDateTime.setOnClickListener(v -> openDeliveryDateTimeChooser(false));

        ivDeliveryInfo.setOnClickListener(v -> onClickDeliveryInfo());

        btCheckout.setOnClickListener(v -> onClickCheckout());

        tvRedeemPoints.setOnClickListener(v -> onClickRedeemPoints());
    }

    //****************************************************************************
    //*********************** Initialize Products  ******************************
    //****************************************************************************

    void initializeProducts() {

        // The adapter receives this fragment so that it can reload through viewModel and show
        // errors after CartManager calls back.
        cartItemsAdapter = new CartItemsAdapter(context, this, viewModel.getCartItems());

        rvCartItems.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        rvCartItems.setAdapter(cartItemsAdapter);
    }

    //****************************************************************************
    //*********************** Click Events Handling  ******************************
    //****************************************************************************

    void initializeNoDataFoundView() {

        // The empty-cart view's action button sends the user to the all-flowers screen through
        // MainActivity.
        viewNoDataFound.initialize(R.drawable.ic_empty_cart, R.string.your_cart_is_empty, R.string.we_did_not_find_any_flowers_cart, view -> ((MainActivity) getActivity()).openAllFlowersFragment());
    }

    void onClickDeliveryInfo() {

        // Shows the view model's map of delivery charges as a key/value dialog.
        KeyValueDialog.createAndShowDialog(getViewActivity(), getString(R.string.delivery_charges), viewModel.getActiveStatesDeliveryChargesHashmap(), null);
    }

    void onClickCheckout() {

        // The payment type is read from the chooser at the moment of the click, not remembered
        // earlier.
        viewModel.checkout(viewChoosePaymentType.getSelectedPaymentType());
    }

    void onClickRedeemPoints() {

        // The flag has to be set before the totals are reloaded, so that the reload includes the
        // redeemed amount that updateCartTotals then displays.
        viewModel.setPointsRedeemed(true);

        viewModel.loadCartTotals();
    }

    //****************************************************************************
    //********************* Fragment Methods Implementation ***********************
    //****************************************************************************

    @Override
    public void showAddShippingAddressMessage() {

        Toast.makeText(getActivity(), R.string.please_choose_delivery_address, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openOrdersHistoryActivity() {

        ((MainActivity)getActivity()).openOrdersHistoryActivity();
    }

    //****************************************************************************
    //******************************* Operations  **********************************
    //****************************************************************************

    void populateSelectedDeliveryDateTime(boolean checkValidity) {

        // The returned object is never null here, because its date and time fields are read right
        // away.
        DeliveryDateTime selectedDeliveryDateTimeInfo = viewModel.getSelectedDeliveryDateTimeFromDB(checkValidity);

        // A date and a time are both needed; if either is missing, the whole selection counts as
        // unset and the view model's value is cleared to null.
        if (selectedDeliveryDateTimeInfo.date != null && selectedDeliveryDateTimeInfo.time != null) {

            viewModel.setSelectedDeliveryDateTime(selectedDeliveryDateTimeInfo);

            tvDeliveryDateTimeValue.setText(getString(R.string.delivery_date_time_format, DeliveryDateTimeManager.deliveryDateFormat.format(selectedDeliveryDateTimeInfo.date), selectedDeliveryDateTimeInfo.time));

            tvAddDeliveryDateTime.setText(R.string.change);
        }
        else{

            tvDeliveryDateTimeValue.setText(R.string.add_your_preferred_date_time);

            tvAddDeliveryDateTime.setText(R.string.add);

            viewModel.setSelectedDeliveryDateTime(null);
        }
    }

    /**
     * Only stores the address in the view model; the address labels change when
     * populateSelectedDeliveryAddress is called.
     */
    public void onChooseDeliveryAddress(DeliveryAddressModel selectedDeliveryAddress) {

        viewModel.setSelectedDeliveryAddress(selectedDeliveryAddress);
    }


    //****************************************************************************
    //*************************** Interface Methods  *****************************
    //****************************************************************************

    @Override
    public void toggleNoResultFound(boolean show) {

        // Exactly one of the empty-state view and the cart layout is visible after each call.
        viewNoDataFound.setVisibility(show ? View.VISIBLE : View.GONE);

        layoutCartView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void openAddNewDeliveryAddressActivity() {

        AddNewDeliveryAddressActivity.openActivity(getActivity(), null, true);
    }

    @Override
    public void openDeliveryAddressesActivity() {

        DeliveryAddressesActivity.openActivity(getActivity(), true, viewModel.getSelectedDeliveryAddress());
    }

    @Override
    public void openLoginActivity() {

        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void updateCartTotals(float cartSubTotal, float deliveryCharges, float redeemedPointsAmount, float totalPayable) {

        // Every amount is formatted with the currency string from the localized resources, so the
        // currency text follows the app's language and not the device's.
        tvSubtotalValue.setText(Utils.getLocalizedResources(context).getString(
                R.string.currency, cartSubTotal));

        // A positive redeemed amount shows the discount row, relabels the redeem button, removes
        // its click listener and greys it, so points can't be redeemed twice. The else branch only
        // hides the row and leaves the label, listener and colour as they are.
        if (redeemedPointsAmount > 0) {

            layoutRedeemedPoints.setVisibility(View.VISIBLE);

            // For example, an amount of 12.5 shows as "- " followed by the currency-formatted
            // 12.5.
            tvRedeemedPointsValue.setText("- " + Utils.getLocalizedResources(context).getString(
                    R.string.currency, redeemedPointsAmount));

            tvRedeemPoints.setText(getString(R.string.redeemed));

            tvRedeemPoints.setOnClickListener(null);

            tvRedeemPoints.setTextColor(getResources().getColor(R.color.dark_grey));
        }
        else {
            layoutRedeemedPoints.setVisibility(View.GONE);
        }

        // Delivery charges show "--" until an address is chosen, whatever value was passed in,
        // while the total still shows totalPayable.
        if(viewModel.getSelectedDeliveryAddress() == null){
            tvDeliveryChargesValue.setText("--");
        }
        else {
            tvDeliveryChargesValue.setText(Utils.getLocalizedResources(context).getString(
                    R.string.currency, deliveryCharges));
        }

        tvTotalValue.setText(Utils.getLocalizedResources(context).getString(
                R.string.currency, totalPayable));
    }

    @Override
    public void startPaymentByPayPal(float totalPayable) {

        ((MainActivity)getActivity()).getPaymentThroughPaypal(totalPayable);
    }

    @Override
    public void startPaymentByCash(float totalPayable) {

        ((MainActivity)getActivity()).getPaymentThroughCash(totalPayable);
    }

    /**
     * The first cart item's title is passed along, so the cart must hold at least one item; an
     * empty list makes get(0) throw.
     */
    @Override
    public void startPaymentByCard(float totalPayable) {

        ((MainActivity)getActivity()).getPaymentThroughCard(totalPayable, viewModel.getSelectedDeliveryAddress(), viewModel.getCartItems().get(0).getTitle(),null,null, null);
    }

    @Override
    public void hideLoyaltyPointViews() {

        layoutRedeemedPoints.setVisibility(View.GONE);

        layoutRedeemPoints.setVisibility(View.GONE);
    }

    /**
     * With 200 points worth 20, the text is "200", a space, the loyalty points label, then the
     * currency-formatted 20 in parentheses.
     */
    @Override
    public void showLoyaltyPointViews(int redeemablePoints, float redeemablePointsAmount) {

        layoutRedeemPoints.setVisibility(View.VISIBLE);

        tvPointsAmount.setText(redeemablePoints + " " + getString(R.string.loyalty_points) + " (" + Utils.getLocalizedResources(context).getString(
                R.string.currency, redeemablePointsAmount) + ")");
    }

    @Override
    public void populateSelectedDeliveryAddress(DeliveryAddressModel selectedDeliveryAddress) {

        if (selectedDeliveryAddress != null) {

            // The shown address is the address text and the state joined by a comma, for example
            // "Street 5, StateName".
            String shippingAddress = selectedDeliveryAddress.getAddress() + ", " + selectedDeliveryAddress.getState();

            tvDeliveryAddressValue.setText(shippingAddress);

            tvAddDeliveryAddress.setText(R.string.change);
        }
        else {
            tvDeliveryAddressValue.setText(R.string.no_address_added);

            tvAddDeliveryAddress.setText(R.string.add);
        }
    }

    @Override
    public void toggleLoading(boolean show) {

        if (show) {
            LoadingDialog.displayLoading(getActivity(), false);
        }
        else {
            LoadingDialog.hideLoading();
        }
    }

    @Override
    public void openDeliveryDateTimeChooser(boolean proceedToCheckout) {

        // If the field held by the view model is null, the DB-backed lookup is used. That result must be
        // non-null, because its date and time are read directly below.
        DeliveryDateTime deliveryDateTime = viewModel.getSelectedDeliveryDateTime();

        if(deliveryDateTime == null)
            deliveryDateTime = viewModel.getSelectedDeliveryDateTimeFromDB(true);

        // The dialog opens with the current date and time as preselected values.
        DeliveryDateTimePickerDialog.createAndShowDialog((FloristActivity) getActivity(), false, deliveryDateTime.date, deliveryDateTime.time ,new DeliveryDateTimePickerDialog.DialogListener() {

            @Override
            public void onConfirmation() {

                // Refreshed with checkValidity false, so the value just confirmed in the dialog is
                // shown without being checked again.
                populateSelectedDeliveryDateTime(false);

                // When the chooser was opened with proceedToCheckout true, confirming continues
                // straight to checkout with the payment type selected at that moment.
                if(proceedToCheckout)
                    onClickCheckout();
            }
        });
    }

    @Override
    public void showCashOnDeliveryAmountExceedError() {

        // Shown with an empty title and only the message.
        SimpleDialog.createAndShowDialog((FloristActivity) getActivity(), "", getResources().getString(R.string.cash_on_delivery_only_available_below), null);
    }

    @Override
    public void toggleReloadButton(boolean show) {

        // The reload button belongs to MainActivity, so this only forwards the show or hide
        // request.
        if(show)
            ((MainActivity)getActivity()).showCartReloadButton();
        else
            ((MainActivity)getActivity()).hideCartReloadButton();
    }

}
