/*
 * View contract for social login, used to open sign-up completion or the home screen.
 */
package com.galsalio.ae.ui.onboarding.social.login;

import com.galsalio.ae.ui.generic.IView;

public interface ISocialLogin  extends IView {

    void openCompleteSignUpActivity(String loginType, String socialId, String name, String email);

    void openHomeActivity();
}
