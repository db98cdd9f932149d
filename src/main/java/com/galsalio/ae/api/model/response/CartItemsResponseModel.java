/*
 * Gson target for a cart reply whose "product" array fills the product list; the list stays null
 * when that key is absent.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.product.model.ProductModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartItemsResponseModel {

    @SerializedName("product")
    private ArrayList<ProductModel> products;

    public ArrayList<ProductModel> getProducts() {
        return products;
    }
}
