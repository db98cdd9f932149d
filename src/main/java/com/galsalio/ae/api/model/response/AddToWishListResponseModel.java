package com.galsalio.ae.api.model.response;

import com.google.gson.annotations.SerializedName;

public class AddToWishListResponseModel {

    @SerializedName("wishListId")
    private int wishListId;

    /**
     * Returns 0 when the key is absent from the JSON.
     */
    public int getWishListId() {
        return wishListId;
    }

    public void setWishListId(int wishListId) {
        this.wishListId = wishListId;
    }

}
