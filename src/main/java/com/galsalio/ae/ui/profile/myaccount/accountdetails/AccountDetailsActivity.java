/*
 * Lets the user see their name, email, country code and phone, and change all but the email.
 * onCreate binds the view model, finds the widgets and locks the inputs, wires the clicks and only
 * then lets the view model fill the fields. The edit button unlocks name and phone and shows the
 * update button; update passes the trimmed name and phone plus the shown country code text to the
 * view model. A CountryCodePicker made in code supplies the selection dialog and the flag and code
 * shown in a custom row.
 */
package com.galsalio.ae.ui.profile.myaccount.accountdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;

public class AccountDetailsActivity extends FloristActivity implements IAccountDetailsActivity {

    Button btUpdate, btEdit;
    TextInputEditText etName, etEmail, etPhone;
    TextView tvCountryCode;
    RelativeLayout layoutCountryCode;
    ImageView ivFlag;
    CountryCodePicker picker;
    AccountDetailsViewModel viewModel;

    /**
     * Starts this screen with no extras; its data comes from the stored user through the view
     * model.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, AccountDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        viewModel = ViewModelProviders.of(this).get(AccountDetailsViewModel.class);
        viewModel.setView(this);
        initialize();
        hookClickEvents();
        // Runs after initialize so the picker exists when populateUserInfo sets its country.
        viewModel.initialize();
    }

    private void initialize() {
        setupToolbar();
        tvCountryCode = findViewById(R.id.tv_country_code);
        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etPhone = findViewById(R.id.et_phone);
        btUpdate = findViewById(R.id.bt_update);
        ivFlag = findViewById(R.id.iv_flag);
        btEdit = findViewById(R.id.bt_edit);
        layoutCountryCode = findViewById(R.id.layout_country_code);
        initializeCountryCodePicker();
        toggleEnableInputs(false);
    }

    void initializeCountryCodePicker() {
        // The picker is created in code and not attached to the layout here; ivFlag and
        // tvCountryCode show its selection instead.
        picker = new CountryCodePicker(this);
        // Any exception from this call is swallowed so setup carries on.
        try {
            picker.setAutoDetectedCountry(false);
        } catch (Exception e) {
        }
        // Shows the picker's default country before the user's data arrives.
        updateCountryInView();
        picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                updateCountryInView();
            }
        });
    }

    /**
     * Copies the picker's selection into the row with a leading plus, so code 971 shows as +971;
     * any exception leaves the row as it was.
     */
    void updateCountryInView() {
        try {
            String countryCode = picker.getSelectedCountryCode();
            int flagRes = picker.getSelectedCountryFlagResourceId();
            ivFlag.setImageResource(flagRes);
            tvCountryCode.setText("+" + countryCode);
        } catch (Exception e) {
        }
    }

    private void hookClickEvents() {
        btUpdate.setOnClickListener(v -> onClickUpdate());
        btEdit.setOnClickListener(v -> onClickEdit());
        layoutCountryCode.setOnClickListener(v -> onClickCountryCode());
    }

    void onClickUpdate() {
        // The country code is read from the shown text, so it still carries the plus sign.
        viewModel.updateProfileInfo(etName.getText().toString().trim(), tvCountryCode.getText().toString(), etPhone.getText().toString().trim());
    }

    void onClickEdit() {
        // Edit mode is one-way: the edit button is hidden and nothing in this screen shows it
        // again.
        toggleEnableInputs(true);
        btEdit.setVisibility(View.GONE);
    }

    void onClickCountryCode() {
        // A visible edit button means the inputs are still locked, so the country dialog opens
        // only after edit is pressed.
        if (btEdit.getVisibility() == View.VISIBLE) return;
        picker.launchCountrySelectionDialog();
    }

    @Override
    public void populateUserInfo(String name, String email, String countryCode, String phone) {
        etName.setText(name);
        etEmail.setText(email);
        etPhone.setText(phone);
        try {
            // Strips any plus before parsing, so +971 becomes 971; a code that fails to parse is
            // ignored and the picker keeps its current country.
            picker.setCountryForPhoneCode(Integer.parseInt(Utils.removePlusFromCountryCodeIfPresent(countryCode)));
        } catch (Exception e) {

        }
    }

    @Override
    public void toggleEnableInputs(boolean enable) {
        // Disabling clears focusability; enabling sets focusable in touch mode, which also makes
        // the view focusable.
        if (!enable) {
            etName.setFocusable(false);
            etPhone.setFocusable(false);
        } else {
            etName.setFocusableInTouchMode(true);
            etPhone.setFocusableInTouchMode(true);
        }
        btUpdate.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyNameError() {
        showErrorInEditText(etName, getString(R.string.please_enter_name));
    }

    @Override
    public void showEmptyPhoneNumberError() {
        showErrorInEditText(etPhone, getString(R.string.please_enter_phone));
    }

    @Override
    public void showValidPhoneNumberError() {
        showErrorInEditText(etPhone, getString(R.string.please_enter_valid_phone));
    }

    @Override
    public void showAccountInfoUpdatedMessageAndFinish() {
        Toast.makeText(this, R.string.account_info_updated, Toast.LENGTH_SHORT).show();
        finish();
    }
}
