/*
 * Screen callbacks ForgotPasswordViewModel uses for validation errors, an unregistered email, and
 * success with masked contact details.
 */
package com.galsalio.ae.ui.onboarding.password.forgot;

import com.galsalio.ae.ui.generic.IView;

public interface IForgotPassword extends IView {

    void showEmptyEmailError();

    void showWrongEmailError();

    void showEmailNotPresentInDBError();

    void moveToResetPassword(String maskedEmail, String maskedPhoneNum);
}
