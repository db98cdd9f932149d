/*
 * Callbacks the social sign-up view model uses to hide the email field and to show validation or
 * email-taken errors on screen.
 */
package com.galsalio.ae.ui.onboarding.signup.completesignup;

import com.galsalio.ae.ui.generic.IView;

public interface ICompleteSocialSignUp extends IView {
    void hideEmailLayout();

    void showEmptyEmailError();

    void showWrongEmailError();

    void showEmptyPhoneNumberError();

    void showValidPhoneNumberError();

    // common
    void showEmailExistError();
}
