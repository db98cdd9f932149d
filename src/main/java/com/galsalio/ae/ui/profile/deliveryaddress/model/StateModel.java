/*
 * Holds one state entry that Gson fills from the JSON keys shipCityId, StateName, stateStatus and
 * stateCharges, and that moves between Android components as a Parcelable. All four fields stay
 * strings; isActive and getCharges interpret status and charges when read. The parcel constructor
 * rebuilds an instance for CREATOR and reads the fields in the order writeToParcel writes them.
 */
package com.galsalio.ae.ui.profile.deliveryaddress.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StateModel implements Parcelable {

    @SerializedName("shipCityId")
    String id;

    @SerializedName("StateName")
    String name;

    @SerializedName("stateStatus")
    String status; //"1" means active

    @SerializedName("stateCharges")
    String charges;


    public StateModel(String id, String name, String status, String charges) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.charges = charges;
    }

    public StateModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes (id, name, status, charges); reordering
     * either side swaps field values between parcels.
     */
    public StateModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        status = in.readString();
        charges = in.readString();
    }

    public static final Creator<StateModel> CREATOR = new Creator<StateModel>() {
        @Override
        public StateModel createFromParcel(Parcel in) {
            return new StateModel(in);
        }

        @Override
        public StateModel[] newArray(int size) {
            return new StateModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return status != null && status.equals("1");
    }

    public float getCharges() {
        // Any parse failure yields 0, including null or non-numeric charges: "12.5" gives 12.5,
        // while "abc" gives 0.
        try {
            return Float.parseFloat(charges);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(status);
        parcel.writeString(charges);
    }
}
