/*
 * Holds the address list shown by the addresses screen and whether that screen was opened to
 * choose one. The list object itself is never replaced. loadDeliveryAddresses clears and refills
 * it from the cache, marks the passed-in selection, and publishes it through LiveData so the
 * screen redraws.
 */
package com.galsalio.ae.ui.profile.deliveryaddress.deliveryaddresses;

import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;

import java.util.ArrayList;

public class DeliveryAddressesViewModel extends BaseViewModel<IDeliveryAddressesActivity> {

    private ApiService service = ServiceGenerator.createService(ApiService.class);

    boolean isCameForChoosingAddress = false;

    ArrayList<DeliveryAddressModel> addressesList = new ArrayList<>();
    /**
     * The address passed in by the caller, matched to cached entries by id only.
     */
    DeliveryAddressModel selectedDeliveryAddress;
    private MutableLiveData<ArrayList<DeliveryAddressModel>> addressesListLiveData = new MutableLiveData<>();

    void initialize (boolean isCameForChoosingAddress, DeliveryAddressModel selectedDeliveryAddress) {
        this.isCameForChoosingAddress = isCameForChoosingAddress;
        this.selectedDeliveryAddress = selectedDeliveryAddress;
        loadDeliveryAddresses();
    }

    public MutableLiveData<ArrayList<DeliveryAddressModel>> getAddressesListLiveData() {
        return addressesListLiveData;
    }

    public ArrayList<DeliveryAddressModel> getAddressesList() {
        return addressesList;
    }

    /**
     * Outside choosing mode the new or edited address is dropped; the screen instead rereads the
     * cache on resume.
     */
    public void newAddedEditedDeliveryAddress(DeliveryAddressModel deliveryAddressModel) {
        if (isCameForChoosingAddress) {
            getView().onChooseDeliveryAddressByAddEdit(deliveryAddressModel);
        }
    }

    @Override
    public void loadDeliveryAddresses() {
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        addressesList.clear();
        // Clear and addAll keep the same list object, which the adapter holds directly.
        addressesList.addAll(new ArrayList<>(prefManager.getDeliveryAddresses()));

        if (selectedDeliveryAddress != null) {
            for (DeliveryAddressModel addressModel : addressesList) {
                if (addressModel.getId().equals(selectedDeliveryAddress.getId())) {
                    // Every entry sharing the selection's id is flagged; cached ids must be
                    // non-null, since equals is called on them.
                    addressModel.setSelected(true);
                }
            }
        }
        // LiveData requires setValue to run on the main thread.
        addressesListLiveData.setValue(addressesList);
    }

    public void syncDeliveryAddresses () {
        callGetDeliveryAddresses(new PrefManager(getView().getViewActivity()).getCurrentUserAuthToken(), false);
    }
}
