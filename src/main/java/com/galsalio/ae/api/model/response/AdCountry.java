/*
 * Holds per-country flags for ads and the WhatsApp button, read by Gson as strings and passed
 * between Android components as a Parcelable. The boolean getters treat only the string "1" as on.
 */
package com.galsalio.ae.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdCountry implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("countryName")
    private String countryName;

    @SerializedName("showAds")
    private String showAds;

    @SerializedName("showIntenseAds")
    private String showIntenseAds;

    @SerializedName("showWhatsappButton")
    private String showWhatsappButton;

    @SerializedName("showWhatsappButtonInSettings")
    private String showWhatsappButtonInSettings;

    /**
     * Reads the seven strings in the exact order writeToParcel writes them; reordering one side
     * without the other shifts values into the wrong fields.
     */
    protected AdCountry(Parcel in) {
        id = in.readString();
        countryCode = in.readString();
        countryName = in.readString();
        showAds = in.readString();
        showIntenseAds = in.readString();
        showWhatsappButton = in.readString();
        showWhatsappButtonInSettings = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild AdCountry objects and arrays from a Parcel.
     */
    public static final Creator<AdCountry> CREATOR = new Creator<AdCountry>() {
        @Override
        public AdCountry createFromParcel(Parcel in) {
            return new AdCountry(in);
        }

        @Override
        public AdCountry[] newArray(int size) {
            return new AdCountry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(countryCode);
        parcel.writeString(countryName);
        parcel.writeString(showAds);
        parcel.writeString(showIntenseAds);
        parcel.writeString(showWhatsappButton);
        parcel.writeString(showWhatsappButtonInSettings);
    }

    public String getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * True only for exactly "1", so "0" or "true" give false, and a null field, such as a key
     * missing from the JSON, throws NullPointerException; the three getters below follow the same
     * rule.
     */
    public boolean getShowAds() {
        return showAds.equals("1") ? true : false;
    }

    public boolean getShowIntenseAds() {
        return showIntenseAds.equals("1") ? true : false;
    }

    public boolean getWhatsappButton() {
        return showWhatsappButton.equals("1") ? true : false;
    }

    public boolean getWhatsappButtonInSettings() {
        return showWhatsappButtonInSettings.equals("1") ? true : false;
    }

}
