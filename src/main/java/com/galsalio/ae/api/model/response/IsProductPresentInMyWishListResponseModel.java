/*
 * Answers whether a product is in the user's wishlist as a nested object under "isWishList", whose
 * "WishlistId" string carries the entry's ID; note the different capitalisation of the two keys.
 */
package com.galsalio.ae.api.model.response;

import com.google.gson.annotations.SerializedName;

public class IsProductPresentInMyWishListResponseModel {

    public class WishListId {

        @SerializedName("WishlistId")
        private String wishlistId;

        public String getWishlistId() {
            return wishlistId;
        }

        public void setWishlistId(String wishlistId) {
            this.wishlistId = wishlistId;
        }
    }

    @SerializedName("isWishList")
    private WishListId wishListId;

    public WishListId getWishListId() {
        return wishListId;
    }

    public void setWishListId(WishListId wishListId) {
        this.wishListId = wishListId;
    }
}
