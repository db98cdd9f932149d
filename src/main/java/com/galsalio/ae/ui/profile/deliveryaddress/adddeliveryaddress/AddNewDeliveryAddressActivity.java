/*
 * Provides a form to add, edit or just view a delivery address, while
 * AddNewDeliveryAddressViewModel holds the logic. The view model calls back through the
 * IAddNewDeliveryAddressActivity methods to fill the fields, load the state list, show field
 * errors, toggle loading and finish with a result. The phone country code comes from a
 * CountryCodePicker that is built in code and shown as a flag and a "+code" label. The state field
 * is an autocomplete dropdown that first hides the soft keyboard when it is open. The saved
 * address goes back to the caller as a RESULT_OK extra.
 */
package com.galsalio.ae.ui.profile.deliveryaddress.adddeliveryaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.custom.views.loading.LoadingDialog;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Extras;
import com.galsalio.ae.utils.Utils;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class AddNewDeliveryAddressActivity extends FloristActivity implements IAddNewDeliveryAddressActivity {
    AddNewDeliveryAddressViewModel viewModel;
    Toolbar toolbar;

    TextInputEditText etName, etAddress, etPhone, etCountry;
    MaterialAutoCompleteTextView acState;
    TextView tvCountryCode;
    RelativeLayout layoutCountryCode;
    Button btSave;
    ImageView ivFlag;
    CountryCodePicker picker;
    TextView tvDeleteAddress;
    /**
     * Views, listeners and the picker must exist before viewModel.initialize, because it may call
     * populateAddress or loadStates right away, and both touch those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_delivery_address);
        viewModel =  ViewModelProviders.of(this).get(AddNewDeliveryAddressViewModel.class);
        viewModel.setView(this);

        initialize();
        hookObservers();


        // Without the editable extra, the form opens editable.
        viewModel.initialize(getIntent().getParcelableExtra(Extras.EXTRA_DELIVERY_ADDRESS.name()),
                getIntent().getBooleanExtra(Extras.EXTRA_EDITABLE.name(), true));

    }

    void initialize() {
        setupToolbar();
        toolbar = findViewById(R.id.toolbar);

        ivFlag = findViewById(R.id.iv_flag);
        tvCountryCode = findViewById(R.id.tv_country_code);
        layoutCountryCode = findViewById(R.id.layout_country_code);
        etName = findViewById(R.id.et_name);
        etAddress = findViewById(R.id.et_address);
        etPhone = findViewById(R.id.et_phone);
        btSave = findViewById(R.id.bt_save);
        acState = findViewById(R.id.ac_state);
        etCountry = findViewById(R.id.et_country);
        tvDeleteAddress = findViewById(R.id.tv_delete_address);


        hookKeyboardListener();
        hookClickEvents();
        initializeCountryCodePicker();
    }

    boolean isKeyboardVisible = false;
    /**
     * A threshold of 1 lets suggestions filter after one typed character, though the listeners
     * below open the full list on touch or focus.
     */
    void initializeStateAutocompleteTextView(ArrayList<String> states) {
        ArrayAdapter adapter = new  ArrayAdapter(this, android.R.layout.select_dialog_item, states);
        acState.setThreshold(1);
        acState.setAdapter(adapter);
        // Returning true consumes the touch, so the field does not take the usual text-edit touch
        // handling, and the dropdown opens instead.
        acState.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showStateDropdown();
                return true;
            }
        });

        // Focus also opens the list, so the requestFocus in showEmptyStateError shows the states
        // straight away.
        acState.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    showStateDropdown();
                }
            }
        });
    }

    /**
     * When the keyboard is up, it is hidden first, and the dropdown opens 300 ms later, after the
     * keyboard has had time to go.
     */
    void showStateDropdown() {
        if(!isKeyboardVisible)
            acState.showDropDown();
        else {
            hideSoftKeyboard();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    acState.showDropDown();
                }
            }, 300);
        }
    }

    /**
     * The picker is never added to the layout; it only supplies the detected country, its flag and
     * code, and the selection dialog. Detection tries SIM, then network, then locale.
     */
    void initializeCountryCodePicker() {
        picker = new CountryCodePicker(this);
        picker.setCountryAutoDetectionPref(CountryCodePicker.AutoDetectionPref.SIM_NETWORK_LOCALE);
        // A detection failure is ignored, and the picker keeps its default country.
        try {
            picker.setAutoDetectedCountry(true);
        } catch (Exception e){}
        updateCountryInView();

        picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                updateCountryInView();
            }
        });
    }

    void chooseCountryCode() {
        //Launch the country code picker:
        picker.launchCountrySelectionDialog();
    }

    /**
     * Writes the code with a leading "+", for example 44 becomes "+44". That text, including the
     * "+", is what Save passes on as the country code.
     */
    void updateCountryInView() {
        try {


            String countryCode = picker.getSelectedCountryCode();
            int flagResource = picker.getSelectedCountryFlagResourceId();

            ivFlag.setImageResource(flagResource);
            tvCountryCode.setText("+"+countryCode);
        } catch (Exception e) {

        }
    }

    void hookObservers() {

    }

    void hookClickEvents() {
        layoutCountryCode.setOnClickListener(v -> chooseCountryCode());
        tvDeleteAddress.setOnClickListener(v -> viewModel.deleteDeliveryAddress());
        // The country is always the fixed united_arab_emirates string resource, not read from
        // etCountry. The state is whatever text acState holds.
        btSave.setOnClickListener(v -> viewModel.saveDeliveryAddress(etName.getText().toString(), tvCountryCode.getText().toString(), etPhone.getText().toString(), etAddress.getText().toString(), acState.getText().toString(), getString(R.string.united_arab_emirates)));
    }

    void hookKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                isKeyboardVisible = isOpen;
            }
        });
    }


    @Override
    public void showEmptyNameError() {
        showErrorInEditText(etName, getString(R.string.please_enter_name));
    }

    @Override
    public void showEmptyPhoneNumberError() {
        showErrorInEditText(etPhone,getString(R.string.please_enter_phone));
    }

    @Override
    public void showValidPhoneNumberError() {
        showErrorInEditText(etPhone, getString(R.string.please_enter_valid_phone));
    }

    @Override
    public void showEmptyAddressError() {
        showErrorInEditText(etAddress, getString(R.string.please_enter_address));
    }

    /**
     * requestFocus also triggers the focus listener, which opens the state dropdown.
     */
    @Override
    public void showEmptyStateError() {
        acState.setError(getString(R.string.please_choose_state));
        acState.requestFocus();
    }

    @Override
    public void showEmptyCountryError() {
        etCountry.setError(getString(R.string.please_choose_country));
        etCountry.requestFocus();
    }



    @Override
    public void toggleLoading(boolean showLoading) {
        if(showLoading)
            LoadingDialog.displayLoading(this, false);
        else
            LoadingDialog.hideLoading();
    }

    /**
     * Returns the saved address to the caller's onActivityResult under the same extra key used to
     * open this screen.
     */
    @Override
    public void finishActivity(DeliveryAddressModel deliveryAddressModel) {
        Intent intent = new Intent();
        intent.putExtra(Extras.EXTRA_DELIVERY_ADDRESS.name(), deliveryAddressModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void toggleDeleteAddress(boolean canDelete) {
        tvDeleteAddress.setVisibility((canDelete)? View.VISIBLE : View.GONE);
    }

    /**
     * context must be a FloristActivity, or the cast throws. The result comes back under
     * REQUEST_CODE_CHOOSE_SHIPPING_ADDRESS.
     */
    public  static void openActivity(Context context, DeliveryAddressModel deliveryAddressModel, boolean editable) {
        Intent intent = new Intent(context, AddNewDeliveryAddressActivity.class);
        intent.putExtra(Extras.EXTRA_DELIVERY_ADDRESS.name(), deliveryAddressModel);
        intent.putExtra(Extras.EXTRA_EDITABLE.name(), editable);
        ((FloristActivity)context).startActivityForResult(intent, Constants.REQUEST_CODE_CHOOSE_SHIPPING_ADDRESS);
    }

    @Override
    public void populateAddress(DeliveryAddressModel deliveryAddressModel, boolean editable) {
        toolbar.setTitle(R.string.edit_delivery_address);
        etName.setText(deliveryAddressModel.getName());
        // The stored code must be numeric, or parseInt throws NumberFormatException; empty codes
        // skip this step and keep the detected country.
        if(!Utils.isEmpty(deliveryAddressModel.getPhoneCountryCode()))
        picker.setCountryForPhoneCode(Integer.parseInt(deliveryAddressModel.getPhoneCountryCode()));
        updateCountryInView();
        etPhone.setText(deliveryAddressModel.getPhoneNumber());
        etAddress.setText(deliveryAddressModel.getAddress());
        acState.setText(deliveryAddressModel.getState());
        // Read-only mode: clearing the key listeners stops typing, and removing the touch and
        // click handlers stops the state list and country dialog. Turning off focus keeps the
        // focus listener from opening the dropdown. Save and delete are hidden.
        if(!editable) {
            etName.setKeyListener(null);
            etPhone.setKeyListener(null);
            etAddress.setKeyListener(null);
            acState.setOnTouchListener(null);
            acState.setOnClickListener(null);
            acState.setKeyListener(null);
            layoutCountryCode.setOnClickListener(null);

            etName.setFocusable(false);
            etPhone.setFocusable(false);
            etAddress.setFocusable(false);
            acState.setFocusable(false);

            toolbar.setTitle(R.string.delivery_address);
            tvDeleteAddress.setVisibility(View.GONE);
            btSave.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadStates(ArrayList<String> arrStates) {
        initializeStateAutocompleteTextView(arrStates);
    }
}
