/*
 * Holds an account as Gson reads it from capitalised keys such as "UserId" and "AuthToken"; the
 * tests store such an object as the current user after sign-up or login.
 */
package com.galsalio.ae.api.model.response;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("UserId")
    private String userId;

    @SerializedName("Name")
    private String name;

    @SerializedName("Email")
    private String email;

    @SerializedName("CountryCode")
    private String countryCode;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("AuthToken")
    private String authToken;

    /**
     * Reads 0 when the key is absent, since Gson leaves a primitive field at its Java default.
     */
    @SerializedName("LoyaltyPoints")
    private int loyaltyPoints;

    private String password;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    /**
     * Name, country code, phone and points can be changed in place after loading, while id, email
     * and token are only ever filled by Gson.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
