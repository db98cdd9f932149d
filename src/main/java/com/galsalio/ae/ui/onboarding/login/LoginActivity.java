/*
 * Login screen that collects email and password and hands them, trimmed, to LoginViewModel, which
 * validates, calls the API and reports back through the ILogin methods. The Facebook and Google
 * buttons go to connectWithFacebookOrGoogle from SocialLoginActivity. One onClick switch on view
 * IDs serves all five views registered in hookClickEvents, which must run after initialize because
 * it uses the views found there. Field errors appear on the matching input, while rejected
 * credentials open a dialog offering password reset.
 */
package com.galsalio.ae.ui.onboarding.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.custom.views.dialog.SimpleDialog;
import com.galsalio.ae.ui.onboarding.password.forgot.ForgotPasswordActivity;
import com.galsalio.ae.ui.onboarding.signup.signup.SignUpActivity;
import com.galsalio.ae.ui.onboarding.social.login.SocialLoginActivity;
import com.google.android.material.textfield.TextInputEditText;

public class LoginActivity extends SocialLoginActivity implements View.OnClickListener, ILogin {
    LoginViewModel viewModel;
    TextView tvSignUp;
    TextInputEditText etEmail;
    TextInputEditText etPassword;
    Button btSignIn;
    TextView tvForgotPassword;
    Button btFbLogin;
    Button btGoogleLogin;
    TextView tvTerms, tvPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Binds the view model to this activity before any click can reach performLogin, since it
        // reports back through getView().
        viewModel.setView(this);


        initialize();
        hookClickEvents();
    }

    void initialize() {
        setupToolbar();
        tvSignUp = findViewById(R.id.tv_sign_up);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        btSignIn = findViewById(R.id.bt_sign_in);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
        btFbLogin = findViewById(R.id.bt_fb_login);
        btGoogleLogin = findViewById(R.id.bt_google_login);
    }

    void hookClickEvents() {
        tvSignUp.setOnClickListener(this);
        btSignIn.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        btFbLogin.setOnClickListener(this);
        btGoogleLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_up:
                moveToSignUp();
                break;
            case R.id.bt_sign_in:
                // Both values are trimmed, so a field of only spaces counts as empty, and spaces
                // around the password are never sent.
                viewModel.performLogin(etEmail.getText().toString().trim(), etPassword.getText().toString().trim());
                break;
            case R.id.tv_forgot_password:
                moveToForgotPassword();
                break;
            case R.id.bt_fb_login:
                // Facebook and Google share one inherited flow, told apart only by the login type
                // constant.
                connectWithFacebookOrGoogle(LOGIN_TYPE_FB);
                break;
            case R.id.bt_google_login:
                connectWithFacebookOrGoogle(LOGIN_TYPE_GOOGLE);
                break;
        }
    }

    void moveToSignUp() {
        Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
        startActivity(intent);
    }

    void moveToForgotPassword() {
        // The typed email is passed untrimmed, and possibly empty, to the forgot-password screen.
        ForgotPasswordActivity.openActivity(this, etEmail.getText().toString());
    }

    @Override
    public void showEmptyEmailError() {
        showErrorInEditText(etEmail, getString(R.string.please_enter_email));
    }

    @Override
    public void showWrongEmailError() {
        showErrorInEditText(etEmail, getString(R.string.please_enter_valid_email));
    }

    @Override
    public void showEmptyPasswordError() {
        showErrorInEditText(etPassword, getString(R.string.please_enter_password));
    }

    @Override
    public void showPasswordLimitError() {
        showErrorInEditText(etPassword, getString(R.string.password_length_error));
    }

    @Override
    public void showIncorrectEmailOrPasswordError() {
        // Confirming the dialog opens forgot password with the email currently typed; the listener
        // only handles confirmation.
        SimpleDialog.createAndShowDialog(this,
                getString(R.string.incorrect_email_or_password),
                getString(R.string.please_enter_valid_email_or_password),
                getString(R.string.forgot_password),
                getString(R.string.cancel),
                true,
                new SimpleDialog.DialogListener() {
                    @Override
                    public void onConfirmation() {
                        moveToForgotPassword();
                    }
                }, null);
    }
}
