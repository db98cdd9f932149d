/*
 * Drives the screen that adds, edits or deletes a single delivery address. initialize must run
 * first: it records the address being edited (null means a new one), shows the delete option only
 * for an existing address, and fills the form. It then fills the state picker from cached states
 * before making the inherited callGetStatesList; a list delivered to onLoadStatesList replaces the
 * cached one. saveDeliveryAddress validates the form and, like deleteDeliveryAddress, goes through
 * callAddUpdateDeleteDeliveryAddress. That method picks the endpoint, caches the returned address
 * list and closes the screen with the address matching the entered text.
 */
package com.galsalio.ae.ui.profile.deliveryaddress.adddeliveryaddress;

import com.galsalio.ae.api.model.response.DeliveryAddressesResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.ui.profile.deliveryaddress.model.StateModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewDeliveryAddressViewModel extends BaseViewModel<IAddNewDeliveryAddressActivity> {

    /**
     * Phone numbers shorter than this many characters are rejected, so a six-digit number fails
     * and a seven-digit one passes.
     */
    int MIN_PHONE_LENGTH = 7;

    /**
     * Set only when initialize receives an existing address. It makes a save call the update
     * endpoint instead of the add endpoint, and it enables refreshing the stored selected address
     * after success.
     */
    boolean isCameForEdit = false;
    boolean isEditable = true;

    DeliveryAddressModel addressModel;
    ArrayList<StateModel> statesList = new ArrayList<>();

    private ApiService service = ServiceGenerator.createService(ApiService.class);


    public void initialize(DeliveryAddressModel addressModel, boolean isEditable) {
        this.addressModel = addressModel;
        getView().toggleDeleteAddress(addressModel!=null);
        if (addressModel != null) {
            isCameForEdit = true;
            this.isEditable = isEditable;
            getView().populateAddress(addressModel, isEditable);
        }

        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        // Cached states fill the picker immediately, before callGetStatesList is made.
        statesList.addAll(prefManager.getStates());
        populateStates();

        callGetStatesList();
    }

    /**
     * Only active states reach the view, by name. For states A (active) and B (inactive) the
     * picker gets just [A], and an empty list yields an empty picker.
     */
    private void populateStates() {
        ArrayList<String> statesListStr = new ArrayList<>();
        for (StateModel stateModel : statesList) {
            if (stateModel.isActive())
                statesListStr.add(stateModel.getName());
        }
        getView().loadStates(statesListStr);
    }

    public void saveDeliveryAddress(String strName, String strCountryCode, String strPhone, String strAddress, String strState, String strCountry) {
        if (performValidation(strName, strCountryCode, strPhone, strAddress, strState, strCountry)) {
            // A new address has no id yet, so an empty string is sent; the endpoint itself is
            // chosen from isCameForEdit, not from this id.
            callAddUpdateDeleteDeliveryAddress(false, addressModel==null?"":addressModel.getId(), strName, strCountryCode, strPhone, strAddress, strState, strCountry, getAuthToken());
        }
    }

    /**
     * Needs addressModel to be set, since its id is read directly; initialize shows the delete
     * option only when it is.
     */
    public void deleteDeliveryAddress () {
        callAddUpdateDeleteDeliveryAddress(true, addressModel.getId(), "", "", "", "", "", "", getAuthToken());
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing only that error. The
     * country code is checked only once a phone is present, together with the length, so phone
     * 12345 with any code gives the valid-number error.
     */
    private boolean performValidation(String strName, String strCountryCode, String strPhone, String strAddress, String strState, String strCountry) {
        if (Utils.isEmpty(strName)) {
            getView().showEmptyNameError();
            return false;
        }

        if (Utils.isEmpty(strPhone)) {
            getView().showEmptyPhoneNumberError();
            return false;
        } else if (Utils.isEmpty(strCountryCode) || strPhone.length() < MIN_PHONE_LENGTH) {
            getView().showValidPhoneNumberError();
            return false;
        }

        if (Utils.isEmpty(strAddress)) {
            getView().showEmptyAddressError();
            return false;
        }

        if (Utils.isEmpty(strState)) {
            getView().showEmptyStateError();
            return false;
        }

        if (Utils.isEmpty(strCountry)) {
            getView().showEmptyCountryError();
            return false;
        }

        return true;
    }

    /**
     * Returns the first address whose text equals the entered one, or null when none matches.
     * After a delete the entered text is empty, so the result is null unless some address has
     * empty text.
     */
    DeliveryAddressModel getMatchingDeliveryAddress(String strDeliveryAddress, ArrayList<DeliveryAddressModel> list) {
        for (DeliveryAddressModel addressModel : list) {
            if (strDeliveryAddress.equals(addressModel.getAddress()))
                return addressModel;
        }
        return null;
    }

    /**
     * A delete takes precedence over edit mode; otherwise isCameForEdit chooses update over add.
     * The loading indicator is hidden on every outcome, but the screen closes only when the
     * response code equals the success constant.
     */
    public void callAddUpdateDeleteDeliveryAddress(boolean isForDelete, String strAddressId, String strName, String strCountryCode, String strPhone, String strAddress, String strState, String strCountry, String strToken) {
        getView().toggleLoading(true);
        Call<JsonObjectResponse<DeliveryAddressesResponseModel>> call;
        if (isForDelete)
            call = service.deleteDeliveryAddress(strAddressId, strToken);
        else if (!isCameForEdit)
            call = service.addDeliveryAddress(strName, strCountryCode, strPhone, strAddress, strState, strCountry, strToken);
        else
            call = service.updateDeliveryAddress(strAddressId, strName, strCountryCode, strPhone, strAddress, strState, strCountry, strToken);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<DeliveryAddressesResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<DeliveryAddressesResponseModel>> call, Response<JsonObjectResponse<DeliveryAddressesResponseModel>> response) {
                getView().toggleLoading(false);
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    PrefManager prefManager = new PrefManager(getView().getViewActivity());
                    ArrayList<DeliveryAddressModel> allAddresses = response.body().getData().getDeliveryAddresses();
                    prefManager.updateDeliveryAddresses(allAddresses);

                    // When editing, the stored selected address may be the one just changed, so it
                    // is replaced with the server copy carrying the same id; a missing selection
                    // is left alone.
                    if (isCameForEdit) {
                        DeliveryAddressModel selectedAddress = prefManager.getSelectedDeliveryAddress();
                        if (selectedAddress != null) {
                            for (DeliveryAddressModel newAddress : allAddresses) {
                                if (newAddress.getId().equals(selectedAddress.getId())) {
                                    prefManager.addSelectedDeliveryAddress(newAddress);
                                    break;
                                }
                            }
                        }
                    }

                    getView().finishActivity(getMatchingDeliveryAddress(strAddress, response.body().getData().getDeliveryAddresses()));
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<DeliveryAddressesResponseModel>> call, Throwable t) {
                getView().toggleLoading(false);
                // A transport failure keeps the screen open, since finishActivity is not reached,
                // so the user can retry.
                getView().showErrorMessage();
            }
        });
    }

    /**
     * Replaces the list rather than appending to it, so the states cached in initialize are
     * discarded and the picker is rebuilt from the new list.
     */
    @Override
    public void onLoadStatesList(ArrayList<StateModel> resultModel) {
        statesList = resultModel;
        populateStates();
    }
}
