/*
 * Runs a Facebook or Google sign-in through the inherited login manager, then hands the returned
 * identity to SocialLoginViewModel, which checks it with the server and calls back through
 * ISocialLogin to open sign-up completion or log the user in. The view model gets this view in
 * onCreate, before any login result can reach it.
 */
package com.galsalio.ae.ui.onboarding.social.login;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.manager.FacebookGoogleLoginManager;
import com.galsalio.ae.ui.onboarding.signup.completesignup.CompleteSocialSignUpActivity;

public class SocialLoginActivity extends FacebookGoogleLoginManager implements ISocialLogin {
    SocialLoginViewModel viewModel;
    /**
     * Login type strings sent to the server; the integer type from the login manager is mapped to
     * one of these.
     */
    private final String SERVER_LOGIN_TYPE_GOOGLE_ID= "GoogleId";
    private final String SERVER_LOGIN_TYPE_FB_ID= "FBId";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(SocialLoginViewModel.class);
        viewModel.setView(this);
    }

    public void connectWithFacebookOrGoogle(int loginType) {
        doLogin(loginType);
    }

    @Override
    public void onSuccessInFacebookGoogleLogin(int loginType, String userId, String name, String firstName, String lastName, String email) {
        // Any login type other than LOGIN_TYPE_GOOGLE is sent as the Facebook type.
        viewModel.performSocialLogin(loginType == LOGIN_TYPE_GOOGLE ? SERVER_LOGIN_TYPE_GOOGLE_ID : SERVER_LOGIN_TYPE_FB_ID, userId, name, email);
    }

    @Override
    public void onErrorInFacebookGoogleLogin(int loginType, Exception e) {
        Log.e("error", "in login");
        showErrorMessage();

    }

    @Override
    public void onCancelFacebookLogin(int loginType) {
        Log.e("cancel","in login");

    }

    @Override
    public void openCompleteSignUpActivity(String loginType, String socialId, String name, String email) {
        CompleteSocialSignUpActivity.openActivity(this, loginType, socialId, name, email);
    }
}
