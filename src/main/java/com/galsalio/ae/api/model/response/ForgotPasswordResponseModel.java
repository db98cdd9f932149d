/*
 * Gson target for the forgot-password reply, mapping the capitalised "Email" and "Phone" keys to
 * two read-only strings.
 */
package com.galsalio.ae.api.model.response;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponseModel {

    @SerializedName("Email")
    private String email;

    @SerializedName("Phone")
    private String phone;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
