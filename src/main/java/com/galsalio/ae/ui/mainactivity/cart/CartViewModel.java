/*
 * View model for the cart screen. It loads the cart from PrefManager and works out the subtotal,
 * delivery charge, loyalty-point discount and total, pushing each result to an ICartFragment view.
 * initialize() must run first: it creates the CartManager that loadCartTotals() needs once an
 * address is set, and it reads the stored address and loyalty points. Totals are worked out again
 * whenever the items or the address change. checkout() checks login, address and delivery
 * date/time in that order, then performCheckout() sends the last computed total to card, PayPal or
 * cash. callAddOrderPayPalCash() then posts the order, and on a success code it empties the cart
 * and the stored delivery choices.
 */
package com.galsalio.ae.ui.mainactivity.cart;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.PaymentType;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.manager.DeliveryDateTimeManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartViewModel extends BaseViewModel<ICartFragment> {

    /**
     * Holds the same list instance as cartItems, so observers see in-place changes only after
     * setValue is called again.
     */
    private final MutableLiveData<ArrayList<ProductModel>> cartItemsLiveData;
    CartManager cartManager;
    private ApiService service;
    private ArrayList<ProductModel> cartItems;
    DeliveryAddressModel selectedDeliveryAddress;
    DeliveryDateTimeManager.DeliveryDateTime selectedDeliveryDateTime;
    /**
     * Amounts set by loadCartTotals and checkLoyaltyPoints. loyaltyPointsAmount is the money value
     * of the user's points, and redeemedLoyaltyPointsAmount is the part actually deducted from the
     * total.
     */
    float cartSubTotal = 0, deliveryCharges = 0, cartTotal = 0, loyaltyPointsAmount = 0, redeemedLoyaltyPointsAmount = 0;
    /**
     * Read only inside loadCartTotals, so calling setPointsRedeemed does not change the shown
     * totals until loadCartTotals runs again.
     */
    boolean isPointsRedeemed;

    public CartViewModel() {
        super();
        service = ServiceGenerator.createService(ApiService.class);
        cartItemsLiveData = new MutableLiveData<>();
        cartItems = new ArrayList<>();
        isPointsRedeemed = false;
    }

    public void initialize() {
        // Built here rather than in the constructor because it needs the view's activity. Any call
        // to loadCartTotals with an address set fails before this line has run.
        cartManager = new CartManager(getView().getViewActivity());
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        selectedDeliveryAddress = prefManager.getSelectedDeliveryAddress();

        // Items load before loyalty points are read, so these first totals deduct nothing;
        // isPointsRedeemed starts false anyway.
        loadCartItems();
        getView().toggleReloadButton(prefManager.isUserLoggedIn());
        if (selectedDeliveryAddress != null) {
            getView().populateSelectedDeliveryAddress(selectedDeliveryAddress);
        }

        checkLoyaltyPoints();
    }

    public boolean isPointsRedeemed() {
        return isPointsRedeemed;
    }

    public void setPointsRedeemed(boolean pointsRedeemed) {
        isPointsRedeemed = pointsRedeemed;
    }

    void checkLoyaltyPoints() {
        int points = new PrefManager(getView().getViewActivity()).getCurrentUserLoyaltyPoints();

        if (points > 0) {
            // Float division keeps the fraction, so a point count that is not a multiple of the
            // rate still gives a partial amount.
            loyaltyPointsAmount = (float) points / Constants.LOYALTY_POINTS_RATE;
            getView().showLoyaltyPointViews(points, loyaltyPointsAmount);
        }
        else {
            getView().hideLoyaltyPointViews();
        }
    }

    public DeliveryAddressModel getSelectedDeliveryAddress() {
        return selectedDeliveryAddress;
    }

    public DeliveryDateTimeManager.DeliveryDateTime getSelectedDeliveryDateTime() {
        return selectedDeliveryDateTime;
    }

    public void setSelectedDeliveryDateTime(DeliveryDateTimeManager.DeliveryDateTime selectedDeliveryDateTime) {
        this.selectedDeliveryDateTime = selectedDeliveryDateTime;
    }

    public LiveData<ArrayList<ProductModel>> getProductsLiveData() {
        return cartItemsLiveData;
    }

    public void setSelectedDeliveryAddress(DeliveryAddressModel deliveryAddress) {
        // A null address is passed on to the view and stored in PrefManager as well. Later totals
        // then use a delivery charge of 0.
        selectedDeliveryAddress = deliveryAddress;
        if (selectedDeliveryAddress != null) {
            selectedDeliveryAddress.setSelected(true);
        }
        getView().populateSelectedDeliveryAddress(selectedDeliveryAddress);
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        prefManager.addSelectedDeliveryAddress(selectedDeliveryAddress);
        // Delivery charges depend on the address state, so the totals are worked out again.
        loadCartTotals();
    }

    public void loadCartItems() {
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        // Cleared and refilled in place, so the LiveData keeps the list instance its observers
        // already hold.
        cartItems.clear();
        cartItems.addAll(prefManager.getCartItems());

        getView().toggleNoResultFound(cartItems.size() == 0);

        cartItemsLiveData.setValue(cartItems);
        loadCartTotals();
    }

    public void loadCartTotals() {

        // Only the subtotal is reset here; the other amounts are all overwritten below.
        cartSubTotal = 0;

        for (ProductModel product : cartItems) {
            // The unit price after a percentage discount. For example, price 100 with discount 15
            // gives 100 - 15 = 85, and a cart count of 2 adds 170 to the subtotal.
            float currentPrice = (float) (product.getPrice() -
                    ((product.getPrice() * product.getDiscountPercent()) * 0.01));
            cartSubTotal += currentPrice * product.getCartCount();
        }

        if (selectedDeliveryAddress != null) {
            // Relies on cartManager from initialize().
            deliveryCharges = cartManager.getDeliveryChargesForState(selectedDeliveryAddress.getState());
        }
        else {
            deliveryCharges = 0;
        }

        // The deduction is capped at the subtotal. With subtotal 30, points worth 45 and delivery
        // 10, the code deducts 30 and the total is 10, so delivery is still charged.
        redeemedLoyaltyPointsAmount = isPointsRedeemed ? (loyaltyPointsAmount <= cartSubTotal ? loyaltyPointsAmount : cartSubTotal) : 0;

        cartTotal = cartSubTotal + deliveryCharges - redeemedLoyaltyPointsAmount;

        getView().updateCartTotals(cartSubTotal, deliveryCharges, redeemedLoyaltyPointsAmount, cartTotal);
    }

    public ArrayList<ProductModel> getCartItems() {
        return cartItems;
    }

    public void onAddDeliveryAddressClick() {
        PrefManager prefManager = new PrefManager(getView().getViewActivity());

        if (!prefManager.isUserLoggedIn()) {
            getView().openLoginActivity();
        }
        else if (prefManager.getDeliveryAddresses().size() == 0) {
            getView().openAddNewDeliveryAddressActivity();
        }
        else {
            getView().openDeliveryAddressesActivity();
        }
    }

    public void checkout(PaymentType paymentType) {
        PrefManager prefManager = new PrefManager(getView().getViewActivity());

        // Checks run in this order, and payment starts only when all of them pass. A missing
        // date/time opens the chooser instead.
        if (!prefManager.isUserLoggedIn()) {
            getView().openLoginActivity();
        }
        else if (selectedDeliveryAddress == null) {
            getView().showAddShippingAddressMessage();
        }
        else if (!checkIfDeliveryDateTimeChosen()) {
            getView().openDeliveryDateTimeChooser(true);
        }
        else {
            performCheckout(paymentType);
        }
    }

    void performCheckout(PaymentType paymentType) {

        // Uses cartTotal as last computed by loadCartTotals. Totals must be up to date before
        // checkout runs.
        if (paymentType == PaymentType.card) {
            getView().startPaymentByCard(cartTotal);
        }
        else if (paymentType == PaymentType.paypal) {
            getView().startPaymentByPayPal(cartTotal);
        }
        else {
            // Cash is refused when the total is above 200; a total of exactly 200 still goes
            // through.
            if (cartTotal > 200) {
                getView().showCashOnDeliveryAmountExceedError();
            }
            else {
                getView().startPaymentByCash(cartTotal);
            }
        }
    }

    /**
     * Reads through DeliveryDateTimeManager, unlike getSelectedDeliveryDateTime(), which returns
     * the field held here.
     */
    public DeliveryDateTimeManager.DeliveryDateTime getSelectedDeliveryDateTimeFromDB(boolean checkValidity) {
        return new DeliveryDateTimeManager(getView().getViewActivity()).getSelectedDateAndTime(checkValidity);
    }

    boolean checkIfDeliveryDateTimeChosen() {
        // A choice counts only when the object, its date and its time are all non-null.
        return (selectedDeliveryDateTime != null &&
                selectedDeliveryDateTime.date != null &&
                selectedDeliveryDateTime.time != null);
    }

    void clearDeliveryAddressAndTime() {
        // Only the values in PrefManager are cleared; selectedDeliveryAddress and
        // selectedDeliveryDateTime here keep their values.
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        prefManager.addSelectedDeliveryAddress(null);
        prefManager.updateDeliveryDateTime(null, null);
    }

    public LinkedHashMap<String, String> getActiveStatesDeliveryChargesHashmap() {
        return cartManager.getActiveStatesDeliveryChargesHashmap();
    }

    public void callAddOrderPayPalCash(PaymentType paymentType, String orderIDAtPayPal, String transactionIDAtPayPal, String cardPaymentID,
                                       String cartId, String transMessage, String transType, String transStatus) {
        getView().toggleLoading(true);
        // The date string and the time string are both formatted from
        // selectedDeliveryDateTime.date. Both selected fields must be non-null here, which
        // checkout() checks before payment starts.
        Call call = service.addOrder(getAuthToken(), paymentType.toString(), orderIDAtPayPal, transactionIDAtPayPal,
                selectedDeliveryAddress.getId(), Utils.getServerFormattedDateStrFromDate(selectedDeliveryDateTime.date),
                Utils.getServerFormattedTimeStrFromDate(selectedDeliveryDateTime.date), cardPaymentID, cartId, transMessage,
                transType, transStatus);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse>() {
            @Override
            public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                getView().toggleLoading(false);
                // Any other response code leaves the cart and delivery choices in place; the only
                // visible change is that loading is hidden.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    new PrefManager(getView().getViewActivity()).clearCart();
                    clearDeliveryAddressAndTime();
                    getView().openOrdersHistoryActivity();
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse> call, Throwable t) {
                getView().toggleLoading(false);
            }
        });
    }
}
