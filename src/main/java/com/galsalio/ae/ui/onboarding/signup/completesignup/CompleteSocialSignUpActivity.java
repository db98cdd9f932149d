/*
 * Collects the remaining details for an account started through a social login: an email and a
 * phone number with country code. These go to the view model. openActivity packs the login type,
 * social id, name and email into intent extras. onCreate binds the view model to this activity
 * before initialize reads those extras, so the view model can hide the email field when the social
 * login already supplied an email. Tapping the country row opens the picker dialog. The sign-up
 * button sends the trimmed email and phone, plus the shown "+code" text, to the view model, which
 * answers through the ICompleteSocialSignUp methods with field errors or the email-taken dialog.
 */
package com.galsalio.ae.ui.onboarding.signup.completesignup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.custom.views.dialog.SimpleDialog;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.onboarding.password.forgot.ForgotPasswordActivity;
import com.galsalio.ae.utils.Extras;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public class CompleteSocialSignUpActivity extends FloristActivity implements ICompleteSocialSignUp, View.OnClickListener {
    CompleteSocialSignUpViewModel viewModel;

    TextInputEditText etEmail;
    TextInputLayout layoutEmail;
    TextInputEditText etPhone;
    ImageView ivFlag;
    TextView tvCountryCode;
    RelativeLayout layoutCountryCode;
    Button btSignUp;
    CountryCodePicker picker;

    /**
     * Each extra is keyed by its enum constant's name(), and initialize reads it back with the
     * same key.
     */
    public static void openActivity(Context context, String loginType, String socialId, String name, String email) {
        Intent intent = new Intent(context, CompleteSocialSignUpActivity.class);
        intent.putExtra(Extras.EXTRA_LOGIN_TYPE.name(), loginType);
        intent.putExtra(Extras.EXTRA_SOCIAL_ID.name(), socialId);
        intent.putExtra(Extras.EXTRA_NAME.name(), name);
        intent.putExtra(Extras.EXTRA_EMAIL.name(), email);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete_sign_up);
        // The view model gets this activity as its view before initialize runs, because
        // viewModel.initialize may call hideEmailLayout straight away.
        viewModel = ViewModelProviders.of(this).get(CompleteSocialSignUpViewModel.class);
        viewModel.setView(this);

        initialize();
        hookClickEvents();
    }

    /**
     * The views are looked up before initializeCountryCodePicker, because updateCountryInView
     * writes into ivFlag and tvCountryCode at once.
     */
    void initialize() {
        setupToolbar();

        etEmail = findViewById(R.id.et_email);
        layoutEmail = findViewById(R.id.et_email_layout);
        etPhone = findViewById(R.id.et_phone);
        ivFlag = findViewById(R.id.iv_flag);
        tvCountryCode = findViewById(R.id.tv_country_code);
        layoutCountryCode = findViewById(R.id.layout_country_code);
        btSignUp = findViewById(R.id.bt_sign_up);

        initializeCountryCodePicker();

        //read data from intent
        Intent intent = getIntent();
        // The email is put into the field even when its layout gets hidden, so etEmail still holds
        // it and onClick passes it to the view model on sign-up.
        String email = intent.getStringExtra(Extras.EXTRA_EMAIL.name());
        etEmail.setText(email);

        String loginType = intent.getStringExtra(Extras.EXTRA_LOGIN_TYPE.name());
        String socialId = intent.getStringExtra(Extras.EXTRA_SOCIAL_ID.name());
        String name = intent.getStringExtra(Extras.EXTRA_NAME.name());

        viewModel.initialize(loginType, socialId, name, email);
    }

    void initializeCountryCodePicker() {
        // The picker is built in code, not taken from the layout. It supplies the selected country
        // and its selection dialog, while this screen draws the flag and code in its own views.
        picker = new CountryCodePicker(this);
        // Detection is tried from SIM, then network, then locale. If enabling it throws, the
        // picker keeps its default country and the views are still filled below.
        picker.setCountryAutoDetectionPref(CountryCodePicker.AutoDetectionPref.SIM_NETWORK_LOCALE);
        try {
            picker.setAutoDetectedCountry(true);
        } catch (Exception e) {

        }

        updateCountryInView();

        // Each selection made in the dialog redraws the flag and the "+code" text.
        picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                updateCountryInView();
            }
        });
    }

    void chooseCountry() {
        picker.launchCountrySelectionDialog();
    }

    /**
     * Writes, for example, "+44" into tvCountryCode. That visible text, plus sign included, is
     * what onClick later sends as the country code.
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

    void hookClickEvents() {
        layoutCountryCode.setOnClickListener(this);
        btSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_country_code:
                chooseCountry();
                break;

            case R.id.bt_sign_up:
                // Email and phone are trimmed, but the country code is sent as displayed, with its
                // "+".
                viewModel.completeSocialSignUp(etEmail.getText().toString().trim(),
                        tvCountryCode.getText().toString(),
                        etPhone.getText().toString().trim());
                break;
        }
    }

    @Override
    public void hideEmailLayout() {
        layoutEmail.setVisibility(View.GONE);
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
    public void showValidPhoneNumberError() {
        showErrorInEditText(etPhone, getString(R.string.please_enter_valid_phone));
    }

    /**
     * Confirming the dialog opens the forgot-password screen, prefilled with the email exactly as
     * it stands in etEmail, untrimmed.
     */
    @Override
    public void showEmailExistError() {
        SimpleDialog.createAndShowDialog(this, getString(R.string.email_already_taken),
                getString(R.string.email_already_associated), getString(R.string.forgot_password),
                getString(R.string.cancel), true, new SimpleDialog.DialogListener() {
                    @Override
                    public void onConfirmation() {
                        ForgotPasswordActivity.openActivity(CompleteSocialSignUpActivity.this, etEmail.getText().toString());
                    }
                }, null);
    }
}
