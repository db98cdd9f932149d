/*
 * Wraps the delivery-address list that the server sends under the JSON key "ship"; the list stays
 * null when that key is missing.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryAddressesResponseModel {
    @SerializedName("ship")
    private ArrayList<DeliveryAddressModel> deliveryAddresses;

    public ArrayList<DeliveryAddressModel> getDeliveryAddresses() {
        return deliveryAddresses;
    }

    public void setDeliveryAddresses(ArrayList<DeliveryAddressModel> deliveryAddresses) {
        this.deliveryAddresses = deliveryAddresses;
    }
}
