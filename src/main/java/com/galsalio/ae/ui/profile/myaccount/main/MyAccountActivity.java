/*
 * Account menu screen with two tappable rows: one opens AccountDetailsActivity and the other opens
 * ChangePasswordActivity. It holds no state besides the two row views.
 */
package com.galsalio.ae.ui.profile.myaccount.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.profile.myaccount.accountdetails.AccountDetailsActivity;
import com.galsalio.ae.ui.profile.myaccount.changepassword.ChangePasswordActivity;

public class MyAccountActivity extends FloristActivity {

    ConstraintLayout layoutAccountDetails, layoutChangePassword;

    /**
     * Started from any Context and passes no extras.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // initialize must run before hookClickEvents, because the listeners are set on the fields
        // that initialize fills; the reverse order throws a NullPointerException.
        initialize();
        hookClickEvents();
    }

    void initialize() {
        setupToolbar();
        layoutAccountDetails = findViewById(R.id.layout_account_details);
        layoutChangePassword = findViewById(R.id.layout_change_password);
    }

    void hookClickEvents() {
        layoutAccountDetails.setOnClickListener(view -> onClickAccountDetails());
        layoutChangePassword.setOnClickListener(view -> onClickChangePassword());
    }

    void onClickAccountDetails() {
        AccountDetailsActivity.openActivity(this);
    }

    /**
     * ChangePasswordActivity finishes itself after a successful update, which returns the user
     * here.
     */
    void onClickChangePassword() {
        ChangePasswordActivity.openActivity(this);
    }
}
