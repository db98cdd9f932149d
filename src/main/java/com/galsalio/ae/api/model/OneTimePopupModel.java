/*
 * Holds the settings for a one-time popup together with per-user values, all parsed by Gson from
 * string JSON fields; two getters turn those strings into a boolean and an int.
 */
package com.galsalio.ae.api.model;

import com.galsalio.ae.api.model.response.AdCountry;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OneTimePopupModel {

    @SerializedName("opt_id")
    String id;

    @SerializedName("title")
    String title;

    @SerializedName("text")
    String text;

    @SerializedName("btn_text")
    String buttonText;

    @SerializedName("is_active")
    String isActive;

    @SerializedName("active_payment_gateway")
    String paymentGateway;

    @SerializedName("adsExcludingCountries")
    private ArrayList<AdCountry> adsExcludingCountries;

    @SerializedName("ipAddress")
    private String ipAddress;


    @SerializedName("userId")
    private String userId;

    @SerializedName("loyaltyPoints")
    private String loyaltyPoints;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * True only for the exact, case-sensitive "yes", so null, "Yes" or "1" all give false.
     */
    public boolean isActive() {
        return isActive != null ? (isActive.equals("yes") ? true : false) : false;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    /**
     * Declared with the raw ArrayList type, though its elements are AdCountry.
     */
    public ArrayList getAdsExcludingCountries() {
        return adsExcludingCountries;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Null or "" gives 0 and anything else goes through Integer.parseInt, so "12" gives 12, while
     * "12.5" or "abc" throws NumberFormatException.
     */
    public int getLoyaltyPoints() {
        return loyaltyPoints != null ? (!loyaltyPoints.equals("") ? Integer.parseInt(loyaltyPoints) : 0) : 0;
    }
}
