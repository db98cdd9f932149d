/*
 * Wraps the User object sent under "userInfo"; User is used without an import, so it lives in this
 * package.
 */
package com.galsalio.ae.api.model.response;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponseModel {

    @SerializedName("userInfo")
    private User user;

    public UserInfoResponseModel() {
    }

    public UserInfoResponseModel(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
