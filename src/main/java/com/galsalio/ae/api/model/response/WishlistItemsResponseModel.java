/*
 * Gson target for a wishlist page: the "product" array of items and the "total_records" count; the
 * list reads null and the count 0 when their keys are absent.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.product.model.ProductModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WishlistItemsResponseModel {

    @SerializedName("product")
    private ArrayList<ProductModel> products;

    @SerializedName("total_records")
    private int totalProducts;

    public ArrayList<ProductModel> getProducts() {
        return products;
    }

    public int getTotalProducts() {
        return totalProducts;
    }
}
