/*
 * Callbacks the add/edit address view model uses to show validation errors, loading and delete
 * controls, fill the form and state picker, and close the screen.
 */
package com.galsalio.ae.ui.profile.deliveryaddress.adddeliveryaddress;

import com.galsalio.ae.ui.generic.IView;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;

import java.util.ArrayList;

public interface IAddNewDeliveryAddressActivity extends IView {
    void showEmptyNameError();
    void showEmptyPhoneNumberError();
    void showValidPhoneNumberError();
    void showEmptyAddressError();
    void showEmptyStateError();
    void showEmptyCountryError();
    /**
     * Receives the saved address matched by its text, or null when none matched.
     */
    void finishActivity(DeliveryAddressModel data);
    void toggleLoading(boolean isVisible);
    void toggleDeleteAddress(boolean isVisible);
    void populateAddress(DeliveryAddressModel addressModel, boolean isEditable);
    void loadStates(ArrayList<String> statesList);
}
