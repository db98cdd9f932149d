/*
 * The shipping address embedded in an order reply, with the same JSON keys as a saved address but
 * no id; getDeliveryAddressObject returns a new DeliveryAddressModel with a null id and
 * unselected.
 */
package com.galsalio.ae.ui.profile.orders.model;

import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.google.gson.annotations.SerializedName;

public class OrderDeliveryAddressModel {

    @SerializedName("Name")
    private String name;

    @SerializedName("Ph_code")
    private String phoneCountryCode;

    @SerializedName("PhoneNo")
    private String phoneNumber;

    @SerializedName("Address")
    private String address;

    @SerializedName("State")
    private String state;

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public DeliveryAddressModel getDeliveryAddressObject() {
        return new DeliveryAddressModel(name, phoneCountryCode, phoneNumber, address, state);
    }
}
