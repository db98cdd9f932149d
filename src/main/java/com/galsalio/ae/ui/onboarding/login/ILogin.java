/*
 * View contract the login view model uses to report each input or credential failure.
 */
package com.galsalio.ae.ui.onboarding.login;

import com.galsalio.ae.ui.generic.IView;

public interface ILogin extends IView {
    void showEmptyEmailError();

    void showWrongEmailError();

    void showEmptyPasswordError();

    void showPasswordLimitError();

    void showIncorrectEmailOrPasswordError();
}
