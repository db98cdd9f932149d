/*
 * Sign-up screen for email and password accounts that also offers Facebook and Google sign-in
 * through the inherited SocialLoginActivity. onCreate binds the view model, looks up the views,
 * and sets up a country picker whose selection is drawn into the flag and "+code" views. It then
 * routes clicks. The sign-up button sends the trimmed name, email, password, confirmation and
 * phone, plus the displayed country code, to the view model. The view model checks them and calls
 * back through ISignUp to mark the failing field, or offers password recovery when the email is
 * taken. The sign-in link finishes this activity.
 */
package com.galsalio.ae.ui.onboarding.signup.signup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.custom.views.dialog.SimpleDialog;
import com.galsalio.ae.ui.onboarding.password.forgot.ForgotPasswordActivity;
import com.galsalio.ae.ui.onboarding.social.login.SocialLoginActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;

public class SignUpActivity extends SocialLoginActivity implements View.OnClickListener, ISignUp {
    SignUpViewModel viewModel;

    TextView tvSignIn;

    TextInputEditText etName;
    TextInputEditText etEmail;
    TextInputEditText etPassword;
    TextInputEditText etConfirmPassword;
    TextInputEditText etPhone;

    ImageView ivFlag;
    TextView tvCountryCode;
    RelativeLayout layoutCountryCode;


    Button btFbLogin;
    Button btGoogleLogin;

    Button btSignUp;

    CountryCodePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);
        // The view model is bound to this activity before any click can reach it, because its
        // checks report errors through getView.
        viewModel = ViewModelProviders.of(this).get(SignUpViewModel.class);
        viewModel.setView(this);

        initialize();
        hookClickEvents();
    }

    /**
     * Every view must be found before initializeCountryCodePicker, which writes the detected
     * country into ivFlag and tvCountryCode at once.
     */
    void initialize() {
        setupToolbar();

        tvSignIn = findViewById(R.id.tv_sign_in);

        ivFlag = findViewById(R.id.iv_flag);
        tvCountryCode = findViewById(R.id.tv_country_code);
        layoutCountryCode = findViewById(R.id.layout_country_code);

        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        etPhone = findViewById(R.id.et_phone);

        btFbLogin = findViewById(R.id.bt_fb_login);
        btGoogleLogin = findViewById(R.id.bt_google_login);

        btSignUp = findViewById(R.id.bt_sign_up);

        initializeCountryCodePicker();
    }

    void initializeCountryCodePicker() {
        // The picker lives only in code, as the holder of the selected country and its dialog;
        // this screen draws the flag and code itself.
        picker = new CountryCodePicker(this);
        // Detection looks at SIM, then network, then locale. If enabling it throws, the picker
        // keeps its default country and the views are still filled below.
        picker.setCountryAutoDetectionPref(CountryCodePicker.AutoDetectionPref.SIM_NETWORK_LOCALE);
        try {
            picker.setAutoDetectedCountry(true);
        } catch (Exception e) {

        }

        updateCountryInView();

        picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                updateCountryInView();
            }
        });
    }

    void hookClickEvents() {
        tvSignIn.setOnClickListener(this);
        layoutCountryCode.setOnClickListener(this);
        btFbLogin.setOnClickListener(this);
        btGoogleLogin.setOnClickListener(this);
        btSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_in:
                moveToSignIn();
                break;

            case R.id.layout_country_code:
                chooseCountry();
                break;

            case R.id.bt_fb_login:
                // The login type constants and connectWithFacebookOrGoogle come from
                // SocialLoginActivity.
                connectWithFacebookOrGoogle(LOGIN_TYPE_FB);
                break;

            case R.id.bt_google_login:
                connectWithFacebookOrGoogle(LOGIN_TYPE_GOOGLE);
                break;

            case R.id.bt_sign_up:
                // Passwords are trimmed as well, so outer spaces are dropped before the match and
                // length checks. The country code keeps the "+" prefix taken from tvCountryCode.
                viewModel.performSignUp(etName.getText().toString().trim(),
                        etEmail.getText().toString().trim(),
                        etPassword.getText().toString().trim(),
                        etConfirmPassword.getText().toString().trim(),
                        tvCountryCode.getText().toString(),
                        etPhone.getText().toString().trim());
                break;
        }
    }

    /**
     * Finishing this screen is the whole sign-in action here; no other screen is opened.
     */
    void moveToSignIn() {
        finish();
    }

    void chooseCountry() {
        picker.launchCountrySelectionDialog();
    }

    /**
     * Writes, for example, "+44" into tvCountryCode. That visible text is what gets sent, so the
     * view model receives the plus sign too.
     */
    void updateCountryInView() {
        try {
            String selectedCountryCode = picker.getSelectedCountryCode();
            int selectedFlag = picker.getSelectedCountryFlagResourceId();
            ivFlag.setImageResource(selectedFlag);
            tvCountryCode.setText("+" + selectedCountryCode);
        } catch (Exception e) {

        }
    }

    @Override
    public void showEmptyNameError() {
        showErrorInEditText(etName, getString(R.string.please_enter_name));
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
    public void showEmptyPhoneNumberError() {
        showErrorInEditText(etPhone, getString(R.string.please_enter_phone));
    }

    @Override
    public void showEmptyPasswordError() {
        showErrorInEditText(etPassword, getString(R.string.please_enter_password));
    }

    @Override
    public void showEmptyConfirmPasswordError() {
        showErrorInEditText(etConfirmPassword, getString(R.string.please_confirm_password));
    }

    @Override
    public void showPasswordNotMatchingError() {
        showErrorInEditText(etConfirmPassword, getString(R.string.password_does_not_match));
    }

    @Override
    public void showValidPhoneNumberError() {
        showErrorInEditText(etPhone, getString(R.string.please_enter_valid_phone));
    }

    /**
     * Confirming the dialog opens the forgot-password screen, prefilled with the email as typed,
     * untrimmed.
     */
    @Override
    public void showEmailExistError() {
        SimpleDialog.createAndShowDialog(this, getString(R.string.email_already_taken),
                getString(R.string.email_already_associated), getString(R.string.forgot_password),
                getString(R.string.cancel), true, new SimpleDialog.DialogListener() {
                    @Override
                    public void onConfirmation() {
                        ForgotPasswordActivity.openActivity(SignUpActivity.this, etEmail.getText().toString());
                    }
                }, null);
    }

    /**
     * Shown when the password is shorter than the view model's minimum of three characters.
     */
    @Override
    public void showPasswordLimitError() {
        showErrorInEditText(etPassword, getString(R.string.password_length_error));
    }
}
