/*
 * Lists the user's delivery addresses and, when opened for choosing, returns the picked one to the
 * caller. onCreate wires the view model before anything reads it, shows cached addresses, builds
 * the list over the view model's own list object, then requests a sync. The adapter redraws
 * whenever the view model publishes through its LiveData. Later resumes reload from the cache, and
 * an address coming back from the add/edit screen is passed on as the choice when in choosing
 * mode.
 */
package com.galsalio.ae.ui.profile.deliveryaddress.deliveryaddresses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.adddeliveryaddress.AddNewDeliveryAddressActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Extras;

import java.util.ArrayList;

public class DeliveryAddressesActivity extends FloristActivity implements IDeliveryAddressesActivity {

    DeliveryAddressesViewModel viewModel;
    boolean isOnResumeFirstCall = true;

    /**
     * The context must be a FloristActivity, since it is cast to one; the caller receives the
     * choice in onActivityResult under REQUEST_CODE_CHOOSE_SHIPPING_ADDRESS.
     */
    public static void openActivity(Context context, boolean isCameForChoosingAddress, DeliveryAddressModel selectedAddress) {
        Intent intent = new Intent(context, DeliveryAddressesActivity.class);
        intent.putExtra(Extras.EXTRA_IS_CAME_FOR_CHOOSING_ADDRESS.name(), isCameForChoosingAddress);
        intent.putExtra(Extras.EXTRA_DELIVERY_ADDRESS.name(), selectedAddress);
        ((FloristActivity)context).startActivityForResult(intent, Constants.REQUEST_CODE_CHOOSE_SHIPPING_ADDRESS);
    }

    //Views
    TextView tvAddDeliveryAddress;
    RecyclerView rvDeliveryAddresses;

    //Adapters
    DeliveryAddressesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_addresses);

        viewModel = ViewModelProviders.of(this).get(DeliveryAddressesViewModel.class);
        // setView must come before viewModel.initialize, which reads the view to build its
        // PrefManager.
        viewModel.setView(this);

        initialize();
        // The observer is already hooked, but LiveData delivers only once the activity is started,
        // by which point the adapter below exists.
        viewModel.initialize(getIntent().getBooleanExtra(Extras.EXTRA_IS_CAME_FOR_CHOOSING_ADDRESS.name(), false), getIntent().getParcelableExtra(Extras.EXTRA_DELIVERY_ADDRESS.name()));
        initializeRecyclerView();

        // Asks for a fresh address list with the stored auth token once the cached list is already
        // on screen.
        viewModel.syncDeliveryAddresses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which already loaded the list. Later resumes, such as
        // returning from the add/edit screen, reread the cache to pick up changes.
        if (!isOnResumeFirstCall)
            viewModel.loadDeliveryAddresses();

        isOnResumeFirstCall = false;
    }

    void initialize() {
        setupToolbar();

        isOnResumeFirstCall = true;

        tvAddDeliveryAddress = findViewById(R.id.tv_add_delivery_address);
        rvDeliveryAddresses = findViewById(R.id.rv_addresses);

        hookClickEvents();
        hookDeliveryAddressesObserver();
    }

    void hookClickEvents() {
        // A null address opens the form in add mode.
        tvAddDeliveryAddress.setOnClickListener(v -> AddNewDeliveryAddressActivity.openActivity(this, null, true));
    }

    void initializeRecyclerView() {
        // The adapter shares the view model's list object, so refills of that list show up through
        // notifyDataSetChanged without passing a new list.
        adapter = new DeliveryAddressesAdapter(this, viewModel.getAddressesList(), getIntent().getBooleanExtra(Extras.EXTRA_IS_CAME_FOR_CHOOSING_ADDRESS.name(), false));
        rvDeliveryAddresses.setLayoutManager(new LinearLayoutManager(this));
        rvDeliveryAddresses.setAdapter(adapter);
    }

    void hookDeliveryAddressesObserver() {
        viewModel.getAddressesListLiveData().observe(this, new Observer<ArrayList<DeliveryAddressModel>>() {
            @Override
            public void onChanged(ArrayList<DeliveryAddressModel> deliveryAddressModels) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onChooseDeliveryAddressByAddEdit(DeliveryAddressModel deliveryAddressModel) {
        Intent intent = new Intent();
        intent.putExtra(Extras.EXTRA_DELIVERY_ADDRESS.name(), deliveryAddressModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code is forwarded, and the view model ignores it
        // unless the screen was opened for choosing.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_CHOOSE_SHIPPING_ADDRESS) {
            DeliveryAddressModel addressModel = data.getParcelableExtra(Extras.EXTRA_DELIVERY_ADDRESS.name());
            viewModel.newAddedEditedDeliveryAddress(addressModel);
        }
    }
}
