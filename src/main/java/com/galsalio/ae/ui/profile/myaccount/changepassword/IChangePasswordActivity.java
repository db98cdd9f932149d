/*
 * Callbacks that ChangePasswordViewModel uses to report each validation failure, the server's
 * wrong-old-password answer, the loading state and a successful update back to the screen.
 */
package com.galsalio.ae.ui.profile.myaccount.changepassword;

import com.galsalio.ae.ui.generic.IView;

public interface IChangePasswordActivity extends IView {

    void showEmptyOldPasswordError();

    void showWrongOldPasswordError();

    void showEmptyNewPasswordError();

    void showEmptyConfirmNewPasswordError();

    void showPasswordNotMatchingError();

    void showPasswordLimitError();

    void showPasswordUpdatedMessageAndFinish();
    void toggleLoading(boolean isLoading);

}
