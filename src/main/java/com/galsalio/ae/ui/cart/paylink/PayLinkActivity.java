/*
 * Screen that loads a payment link by its token and lets the payer pay it by card or PayPal.
 * onCreate binds a PayLinkViewModel, finds the views, sets up the country code picker and passes
 * the token to the view model. The view model fetches the link and calls back through IPayLink.
 * Link details arrive through LiveData, which reveals the hidden scroll view and chooses between
 * the payment form and the success view. Pressing pay goes through the view model and back into
 * the card or PayPal method here, which validates the contact fields before starting the inherited
 * gateway flow.
 */
package com.galsalio.ae.ui.cart.paylink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.PaymentType;
import com.galsalio.ae.manager.paymentmanager.PaymentManagerActivity;
import com.galsalio.ae.ui.custom.views.loading.LoadingView;
import com.galsalio.ae.ui.custom.views.nodatafound.NoDataFoundView;
import com.galsalio.ae.ui.custom.views.paymenttype.ChoosePaymentTypeView;
import com.galsalio.ae.utils.Extras;
import com.galsalio.ae.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;

public class PayLinkActivity extends PaymentManagerActivity implements IPayLink{

    /**
     * Puts the token in the extras under EXTRA_PAY_TOKEN, the same key initialize reads it back
     * from.
     */
    public static void openActivity(Context context, String token) {
        Intent intent = new Intent(context, PayLinkActivity.class);
        intent.putExtra(Extras.EXTRA_PAY_TOKEN.name(), token);
        context.startActivity(intent);
    }

    ScrollView scrollView;

    TextView tvTitle;
    TextView tvPrice;

    ChoosePaymentTypeView paymentTypeView;
    LoadingView viewLoading;

    NoDataFoundView viewNoDataFound;

    View layoutPayment;
    NoDataFoundView viewPaymentSuccess;

    Button btPay;

    View layoutUserInfo;

    TextInputEditText etName;
    TextInputEditText etEmail;
    TextInputEditText etPhone;
    ImageView ivFlag;

    TextView tvCountryCode;
    RelativeLayout layoutCountryCode;
    CountryCodePicker picker;

    PayLinkViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_link);
        // The view model is scoped to this activity and survives configuration changes. setView
        // points it at the current instance before initialize, so its synchronous callbacks reach
        // views that are already bound.
        viewModel = ViewModelProviders.of(this).get(PayLinkViewModel.class);
        viewModel.setView(this);
        initialize();
    }

    /**
     * Order matters here. Views and the picker must be bound before viewModel.initialize, because
     * that call can synchronously invoke toggleUserInfoLayout and the populate methods, and
     * populateCountryCode uses picker.
     */
    void initialize() {

        setupToolbar();

        scrollView = findViewById(R.id.scroll_view);
        tvTitle = findViewById(R.id.tv_title);
        tvPrice = findViewById(R.id.tv_price);

        paymentTypeView = findViewById(R.id.view_choose_payment_type);
        viewLoading = findViewById(R.id.view_loading);
        viewNoDataFound = findViewById(R.id.view_no_data_found);

        layoutPayment = findViewById(R.id.layout_payment);
        viewPaymentSuccess = findViewById(R.id.view_payment_success);

        btPay = findViewById(R.id.bt_pay);

        layoutUserInfo = findViewById(R.id.layout_user_info);
        ivFlag = findViewById(R.id.iv_flag);
        tvCountryCode = findViewById(R.id.tv_country_code);
        layoutCountryCode = findViewById(R.id.layout_country_code);
        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etPhone = findViewById(R.id.et_phone);

        // makePayment handles only card and PayPal, so the cash on delivery option is hidden.
        paymentTypeView.toggleCashOnDelivery(false);

        viewNoDataFound.initialize(R.string.invalid_payment_link, R.string.this_payment_link_is_invalid, null);
        viewPaymentSuccess.initialize(R.drawable.ic_tick_success, R.string.payment_success, R.string.payment_done_successfully, null);

        // Content stays hidden until populatePayLinkDetails runs. An invalid link or a network
        // failure therefore leaves it hidden.
        scrollView.setVisibility(View.GONE);
        initializeCountryCodePicker();

        hookClickEvents();
        hookObservers();

        viewModel.initialize(getIntent().getStringExtra(Extras.EXTRA_PAY_TOKEN.name()));

    }

    void hookClickEvents() {
        btPay.setOnClickListener(view -> onClickPay());
    }

    void hookObservers() {
        // Runs each time the view model sets new link details after a successful fetch.
        viewModel.getPayLinkLiveData().observe(this, payLinkDetailModel -> populatePayLinkDetails(payLinkDetailModel));
    }

    /**
     * Reveals the content and shows the title and the formatted amount. If the link status already
     * counts as paid, it shows the success view in place of the payment layout.
     */
    void populatePayLinkDetails(PayLinkDetailModel detail) {
        scrollView.setVisibility(View.VISIBLE);
        tvTitle.setText(detail.getTitle());
        tvPrice.setText(Utils.getLocalizedResources(this).getString(R.string.currency_string,detail.getAmount()));
        togglePaymentSuccessView(viewModel.isPaymentDone());
    }

    /**
     * Asks the picker to auto-detect a country from the SIM, network and locale. A detection error
     * is ignored, so the picker keeps its default. The listener copies every later selection into
     * the flag and code views.
     */
    void initializeCountryCodePicker() {
        picker = new CountryCodePicker(this);
        picker.setCountryAutoDetectionPref(CountryCodePicker.AutoDetectionPref.SIM_NETWORK_LOCALE);

        try {
            picker.setAutoDetectedCountry(true);
        } catch (Exception ignore) {
        }

        updateCountryInView();
        picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                updateCountryInView();
            }
        });

    }

    /**
     * Shows the picker's country as a flag plus "+code", so code "971" becomes "+971".
     * tvCountryCode's text is what validation and payment read. If the picker throws, the earlier
     * values stay.
     */
    void updateCountryInView() {
        try {
            String code = picker.getSelectedCountryCode();
            int flag = picker.getSelectedCountryFlagResourceId();
            ivFlag.setImageResource(flag);
            tvCountryCode.setText("+" + code);
        } catch (Exception ignore) {
        }
    }

    /**
     * The selected type goes to the view model, which calls back takePaymentThroughCard or
     * takePaymentThroughPaypal.
     */
    void onClickPay() {
        viewModel.makePayment(paymentTypeView.getSelectedPaymentType());
    }


    @Override
    public void toggleLoading(boolean shouldShow) {
        viewLoading.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleInvalidOrExpiredLinkView(boolean shouldShow) {
        viewNoDataFound.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void takePaymentThroughCard(String title, float amount) {
        // Validation passes at once when the contact form is hidden. Otherwise it may show a field
        // error and return false, and then no payment starts. The phone sent joins the code,
        // without its "+", to the number: "+971" and "501234567" give "971501234567".
        if (viewModel.performValidation(etName.getText().toString().trim(), etEmail.getText().toString().trim(), tvCountryCode.getText().toString(), etPhone.getText().toString().trim()))
            getPaymentThroughCard(amount, null, title, etName.getText().toString().trim(), etEmail.getText().toString().trim(), tvCountryCode.getText().toString().replace("+", "") + etPhone.getText().toString().trim());
    }

    @Override
    public void togglePaymentSuccessView(boolean shouldShow) {
        // The success view and the payment layout are always shown one at a time, never together.
        viewPaymentSuccess.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        layoutPayment.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void takePaymentThroughPaypal(float amount) {
        // Uses the same validation gate as the card path, but passes only the amount to the PayPal
        // flow.
        if (viewModel.performValidation(etName.getText().toString().trim(), etEmail.getText().toString().trim(), tvCountryCode.getText().toString(), etPhone.getText().toString().trim()))
            getPaymentThroughPaypal(amount);
    }

    @Override
    public void toggleUserInfoLayout(boolean shouldShow) {
        layoutUserInfo.setVisibility(shouldShow?View.VISIBLE:View.GONE);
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
    public void showValidPhoneNumberError() {
        showErrorInEditText(etPhone, getString(R.string.please_enter_valid_phone));
    }

    @Override
    public void populateName(String name) {
        etName.setText(name);
    }

    @Override
    public void populateEmail(String email) {
        etEmail.setText(email);
    }

    @Override
    public void populateCountryCode(String code) {
        tvCountryCode.setText(code);
        // Strips the "+" before parsing, so "+971" selects phone code 971, while the text view
        // keeps the stored form.
        picker.setCountryForPhoneCode(Integer.parseInt(code.replace("+","")));
    }

    @Override
    public void populatePhoneNumber(String number) {
        etPhone.setText(number);
    }

    @Override
    public void onPaymentSuccess(PaymentType type, String orderIDAtPayPal, String transactionIDAtPayPal, String cardPaymentID, String cartId, String transMessage, String transType, String transStatus) {
        viewModel.callOnPaymentSuccess(type, orderIDAtPayPal, transactionIDAtPayPal, cardPaymentID, cartId, transMessage, transType, transStatus);
    }
}
