package com.galsalio.ae.ui.onboarding.password.reset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.custom.views.dialog.SimpleDialog;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Sets a new password in one of two modes. In code mode the user enters a code sent after the
 * forgot-password request. In token mode the code field is hidden and not required.
 */
public class ResetPasswordActivity extends FloristActivity implements IResetPassword, View.OnClickListener {
    /**
     * TYPE holds the value of CODE or TOKEN. The strings of those two keys double as the mode
     * values.
     */
    private static String TYPE = "TYPE";
    private static String ENTERED_EMAIL = "ENTERED_EMAIL";
    private static String MASKED_EMAIL = "MASKED_EMAIL";
    private static String MASKED_PHONE = "MASKED_PHONE";
    private static String CODE = "CODE";
    private static String TOKEN = "TOKEN";

    TextView tvResetPasswordInfo;

    TextInputEditText etCode, etPassword, etConfirmPassword;
    TextInputLayout etCodeLayout;
    Button btResetPassword;

    ResetPasswordViewModel viewModel;

    /**
     * Called to move the screen using Code
     *
     * @param activity      where the control is coming from
     * @param maskedEmail   email to which otp has been sent
     * @param maskedPhoneNum phone number to which otp has been sent
     * @param enteredEmail  Email entered by user to send the OTP
     */
    public static void openActivity(Context activity, String enteredEmail, String maskedEmail, String maskedPhoneNum) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        // Code mode: the entered email goes to the view model. The masked email and phone only
        // fill the info text.
        intent.putExtra(TYPE, CODE);
        intent.putExtra(ENTERED_EMAIL, enteredEmail);
        intent.putExtra(MASKED_EMAIL, maskedEmail);
        intent.putExtra(MASKED_PHONE, maskedPhoneNum);

        activity.startActivity(intent);
    }

    /**
     * Called to move the screen for Token
     *
     * @param activity where the control is coming from
     * @param token    Token passed from previous activity
     *                 which has to be used for password reset
     */
    public static void openActivity(Context activity, String token) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        // Token mode needs only the token. No email is passed, so the view model keeps its empty
        // default.
        intent.putExtra(TYPE, TOKEN);
        intent.putExtra(TOKEN, token);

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
        setContentView(R.layout.activity_reset_password);

        viewModel = ViewModelProviders.of(this).get(ResetPasswordViewModel.class);
        viewModel.setView(this);

        initialize();
        hookClickEvents();
    }

    /**
     * Initialize all views - views are found and their basic properties are applied.
     */
    void initialize() {
        setupToolbar();

        tvResetPasswordInfo = findViewById(R.id.tv_reset_password_info_2);

        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btResetPassword = findViewById(R.id.bt_reset_password);
        etCodeLayout = findViewById(R.id.et_code_layout);

        Intent intent = getIntent();
        // Both openActivity methods always set TYPE, so this activity must be started through one
        // of them. Any value other than CODE selects token mode.
        if (intent.getStringExtra(TYPE).equals(CODE)) {
            // set email for reset password
            viewModel.setEmail(intent.getStringExtra(ENTERED_EMAIL));

            // The masked values fill the placeholders of reset_password_detail, email first and
            // phone second.
            tvResetPasswordInfo.setText(getString(R.string.reset_password_detail,
                                                  intent.getStringExtra(MASKED_EMAIL),
                                                  intent.getStringExtra(MASKED_PHONE)));
        } else {
            // set token for reset password
            viewModel.setToken(intent.getStringExtra(TOKEN));

            tvResetPasswordInfo.setVisibility(View.GONE);
            // The hidden code field stays empty, and the view model ignores the code whenever a
            // token is set.
            etCodeLayout.setVisibility(View.GONE);
        }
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
            // Only the code is trimmed. Passwords are passed exactly as typed, so leading or
            // trailing spaces count toward length and matching.
            viewModel.resetPassword(etCode.getText().toString().trim(),
                                    etPassword.getText().toString(),
                                    etConfirmPassword.getText().toString());
        }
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
    public void showEmptyCodeError() {
        showErrorInEditText(etCode, getString(R.string.please_enter_code));
    }

    @Override
    public void showPasswordNotMatchingError() {
        showErrorInEditText(etConfirmPassword, getString(R.string.password_does_not_match));
    }

    @Override
    public void showPasswordLimitError() {
        showErrorInEditText(etPassword, getString(R.string.password_length_error));
    }

    @Override
    public void showInvalidCodeError() {
        showErrorInEditText(etCode, getString(R.string.invalid_code));
    }

    @Override
    public void showLinkExpiredError() {
        // Shown when the server rejects a token, since the user cannot correct a link from this
        // screen.
        SimpleDialog.createAndShowDialog(this,
                                         getString(R.string.link_expired),
                                         getString(R.string.password_reset_link_expired),
                                         null);
    }

    @Override
    public void showPasswordChangeSuccessMessage() {
        // A short toast is used because the view model goes straight on to performLogin after
        // calling this.
        Toast.makeText(this, R.string.password_changed_successfully, Toast.LENGTH_SHORT).show();
    }
}
