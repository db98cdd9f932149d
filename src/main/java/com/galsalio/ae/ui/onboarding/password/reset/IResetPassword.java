/*
 * Screen callbacks ResetPasswordViewModel uses for each failed field check, a rejected code or
 * expired link, and a completed password change.
 */
package com.galsalio.ae.ui.onboarding.password.reset;

import com.galsalio.ae.ui.generic.IView;

public interface IResetPassword extends IView {

    void showEmptyPasswordError();

    void showEmptyConfirmPasswordError();

    void showEmptyCodeError();

    void showPasswordNotMatchingError();

    void showPasswordLimitError();

    void showInvalidCodeError();

    void showLinkExpiredError();

    void showPasswordChangeSuccessMessage();
}
