/*
 * Callbacks that CartViewModel makes into the cart screen: loading and empty states, address and
 * totals display, navigation to login, address and order screens, and the start of each payment
 * method with the amount to charge.
 */
package com.galsalio.ae.ui.mainactivity.cart;

import com.galsalio.ae.ui.generic.IView;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;

public interface ICartFragment extends IView {

    void toggleLoading(boolean show);

    void toggleNoResultFound(boolean show);

    void toggleReloadButton(boolean show);

    void populateSelectedDeliveryAddress(DeliveryAddressModel selectedDeliveryAddress);

    void updateCartTotals(float cartSubTotal, float deliveryCharges, float loyaltyPointsDiscountAmount, float cartTotal);

    void openLoginActivity();

    void openAddNewDeliveryAddressActivity();

    void openDeliveryAddressesActivity();

    void startPaymentByCard(float totalAmount);

    void startPaymentByPayPal(float totalAmount);

    void startPaymentByCash(float totalAmount);

    void showAddShippingAddressMessage();

    void openOrdersHistoryActivity();

    /**
     * CartViewModel.checkout passes true here when no complete delivery date and time has been
     * chosen yet.
     */
    void openDeliveryDateTimeChooser(boolean proceedToCheckout);

    void showCashOnDeliveryAmountExceedError();

    public void showLoyaltyPointViews(int points, float amount);

    void hideLoyaltyPointViews();
}
