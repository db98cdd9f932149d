/*
 * Callbacks the sign-up view model uses to show one error per failed check on the matching field,
 * plus the email-taken dialog after the server answers.
 */
package com.galsalio.ae.ui.onboarding.signup.signup;

import com.galsalio.ae.ui.generic.IView;

public interface ISignUp extends IView {
    // signUp
    void showEmptyNameError();

    void showEmptyEmailError();

    void showWrongEmailError();

    void showEmptyPhoneNumberError();

    void showPasswordLimitError();

    void showEmptyPasswordError();

    void showEmptyConfirmPasswordError();

    void showPasswordNotMatchingError();

    void showValidPhoneNumberError();

    // common
    void showEmailExistError();
}
