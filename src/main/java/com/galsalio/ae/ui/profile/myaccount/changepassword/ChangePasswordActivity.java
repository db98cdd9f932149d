/*
 * Lets the user change their password. The screen collects the old password, the new one and its
 * confirmation, and hands all three to ChangePasswordViewModel, which validates them and calls the
 * server. The view model then calls back through IChangePasswordActivity, either to show an error
 * on one field or, on success, to show a toast and close the screen. The view model is obtained
 * and given this activity in onCreate, before any click can reach it.
 */
package com.galsalio.ae.ui.profile.myaccount.changepassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.google.android.material.textfield.TextInputEditText;

public class ChangePasswordActivity extends FloristActivity implements IChangePasswordActivity {

    ChangePasswordViewModel viewModel;

    TextInputEditText etOldPassword, etNewPassword, etConfirmNewPassword;
    Button btUpdate;

    /**
     * Starts this screen from any Context and passes no extras.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // ViewModelProviders returns the same instance for this activity across configuration
        // changes, so a request that is in flight survives rotation.
        viewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel.class);
        // Hands this activity to the view model, whose validation and network callbacks report
        // back through getView(); this must happen before the update button can be clicked.
        viewModel.setView(this);
        initialize();
    }

    /**
     * btUpdate must be found before hookClickEvents runs, because the listener is set on that
     * field; in the other order the call throws a NullPointerException.
     */
    void initialize() {
        setupToolbar();
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmNewPassword = findViewById(R.id.et_confirm_new_password);
        btUpdate = findViewById(R.id.bt_update);
        hookClickEvents();
    }

    void hookClickEvents() {
        btUpdate.setOnClickListener(view -> onClickUpdate());
    }

    /**
     * Sends the field text exactly as typed, with no trimming, so a password of only spaces is not
     * empty and passes the empty checks.
     */
    void onClickUpdate() {
        viewModel.updatePassword(etOldPassword.getText().toString(), etNewPassword.getText().toString(), etConfirmNewPassword.getText().toString());
    }

    /**
     * Each error is placed on the field it concerns: empty or wrong old password on the old field,
     * empty or too-short new password on the new field, and empty or mismatched confirmation on
     * the confirm field.
     */
    @Override
    public void showEmptyOldPasswordError() {
        showErrorInEditText(etOldPassword, getString(R.string.please_enter_old_password));
    }

    @Override
    public void showWrongOldPasswordError() {
        showErrorInEditText(etOldPassword, getString(R.string.please_enter_correct_old_password));
    }

    @Override
    public void showEmptyNewPasswordError() {
        showErrorInEditText(etNewPassword, getString(R.string.please_enter_new_password));
    }

    @Override
    public void showEmptyConfirmNewPasswordError() {
        showErrorInEditText(etConfirmNewPassword, getString(R.string.please_enter_confirm_new_password));
    }

    @Override
    public void showPasswordNotMatchingError() {
        showErrorInEditText(etConfirmNewPassword, getString(R.string.password_does_not_match));
    }

    @Override
    public void showPasswordLimitError() {
        showErrorInEditText(etNewPassword, getString(R.string.password_length_error));
    }

    /**
     * The toast is shown before finish(), so it stays visible on the screen this one returns to.
     */
    @Override
    public void showPasswordUpdatedMessageAndFinish() {
        Toast.makeText(this, R.string.password_updated_successfully, Toast.LENGTH_SHORT).show();
        finish();
    }
}
