/*
 * Contract the pay-link screen implements so its view model can drive it: showing or hiding the
 * loading, invalid-link, success and contact sections, filling saved contact fields, showing field
 * errors, and starting a card or PayPal payment for an amount.
 */
package com.galsalio.ae.ui.cart.paylink;

import com.galsalio.ae.ui.generic.IView;

public interface IPayLink extends IView {

    void toggleLoading(boolean shouldShow);

    void toggleInvalidOrExpiredLinkView(boolean shouldShow);

    void takePaymentThroughCard(String title, float amount);

    void togglePaymentSuccessView(boolean shouldShow);

    void takePaymentThroughPaypal(float amount);

    void toggleUserInfoLayout(boolean shouldShow);

    void showEmptyNameError();

    void populateName(String name);

    void populateEmail(String email);

    void populateCountryCode(String code);

    void populatePhoneNumber(String number);

    void showEmptyEmailError();

    void showWrongEmailError();

    void showEmptyPhoneNumberError();

    void showValidPhoneNumberError();

}
