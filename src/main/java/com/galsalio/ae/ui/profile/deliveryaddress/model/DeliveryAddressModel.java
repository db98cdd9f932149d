/*
 * A saved delivery address, filled by Gson from keys such as "ShipId" and "Ph_code", built from
 * five values for an order's address, and passed between screens as a Parcelable. The Parcel
 * constructor reads back the six strings in the order writeToParcel writes them, id first. The
 * isSelected flag is local list state: it carries no @SerializedName and is left out of the
 * parcel, so every copy read from a parcel starts unselected.
 */
package com.galsalio.ae.ui.profile.deliveryaddress.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddressModel implements Parcelable {

    @SerializedName("ShipId")
    private String id;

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

    private boolean isSelected = false;

    /**
     * This constructor leaves id null, so an address built here has no ShipId; writeToParcel still
     * writes that null and the reader gets null back.
     */
    public DeliveryAddressModel(String name, String phoneCountryCode, String phoneNumber, String address, String state) {
        this.name = name;
        this.phoneCountryCode = phoneCountryCode;
        this.phoneNumber = phoneNumber;
        this.address = address;
        this.state = state;
    }

    public DeliveryAddressModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        phoneCountryCode = in.readString();
        phoneNumber = in.readString();
        address = in.readString();
        state = in.readString();
    }

    public static final Creator<DeliveryAddressModel> CREATOR = new Creator<DeliveryAddressModel>() {
        @Override
        public DeliveryAddressModel createFromParcel(Parcel in) {
            return new DeliveryAddressModel(in);
        }

        @Override
        public DeliveryAddressModel[] newArray(int size) {
            return new DeliveryAddressModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(phoneCountryCode);
        parcel.writeString(phoneNumber);
        parcel.writeString(address);
        parcel.writeString(state);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
