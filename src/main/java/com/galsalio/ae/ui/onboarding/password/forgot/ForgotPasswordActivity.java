package com.galsalio.ae.ui.onboarding.password.forgot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.custom.views.dialog.SimpleDialog;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.onboarding.password.reset.ResetPasswordActivity;
import com.galsalio.ae.utils.Extras;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Screen where a user asks for a password reset code. It only gathers input and shows outcomes;
 * validation and the request are left to ForgotPasswordViewModel.
 */
public class ForgotPasswordActivity extends FloristActivity implements IForgotPassword, View.OnClickListener {
    TextInputEditText etEmail;
    Button btResetPassword;

    ForgotPasswordViewModel viewModel;

    /**
     * Called to move the screen
     *
     * @param activity where the control is coming from
     * @param email    email passed from previous activity
     *                 which user has entered
     */
    public static void openActivity(Context activity, String email) {
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        // The key is the enum constant's name. initialize reads the same key, so both sides must
        // keep using Extras.EXTRA_EMAIL.
        intent.putExtra(Extras.EXTRA_EMAIL.name(), email);
        activity.startActivity(intent);
    }

    /**
     * Initialize the activity and all its views
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        viewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel.class);
        // The view model reports back through IForgotPassword, so the view must be attached before
        // any click can reach it.
        viewModel.setView(this);

        initialize();
        hookClickEvents();
    }

    /**
     * Initialize all views - views are found and their basic properties are applied.
     */
    void initialize() {
        setupToolbar();

        Intent intent = getIntent();

        etEmail = findViewById(R.id.et_email);
        btResetPassword = findViewById(R.id.bt_reset_password);

        etEmail.setText(intent.getStringExtra(Extras.EXTRA_EMAIL.name()));
        // Puts the cursor after the prefilled email so typing continues at its end.
        etEmail.setSelection(etEmail.length());

    }

    /**
     * To add click listeners to the required views
     */
    void hookClickEvents() {
        btResetPassword.setOnClickListener(this);
    }

    /**
     * Listener method for click events of all views on which click event was
     * hooked.
     *
     * @param view on which click listener will be applied
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_reset_password) {
            // Trimmed so stray spaces around the address do not fail validation.
            viewModel.forgotPassword(etEmail.getText().toString().trim());
        }
    }

    @Override
    public void showEmptyEmailError() {
        showErrorInEditText(etEmail, getString(R.string.please_enter_email));
    }

    @Override
    public void showWrongEmailError() {
        showErrorInEditText(etEmail, getString(R.string.please_enter_valid_email));
    }

    /**
     * If Email does not exist in database
     */
    @Override
    public void showEmailNotPresentInDBError() {
        SimpleDialog.createAndShowDialog(this,
                                         R.string.incorrect_email,
                                         R.string.email_not_associated_to_account,
                                         null);
    }

    /**
     * Called when email sent
     *
     * @param maskedEmail Email to whom reset code has been sent
     * @param maskedPhoneNum Phone number to which reset code has been sent
     */
    @Override
    public void moveToResetPassword(String maskedEmail, String maskedPhoneNum) {
        // The field is read again here rather than reusing the value that was sent, so an edit
        // made while the request ran is what the reset screen receives.
        ResetPasswordActivity.openActivity(ForgotPasswordActivity.this,
                                           etEmail.getText().toString().trim(),
                                           maskedEmail,
                                           maskedPhoneNum);
    }
}
