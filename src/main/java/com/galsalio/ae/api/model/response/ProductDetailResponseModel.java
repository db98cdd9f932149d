/*
 * Gson target for a product detail reply holding a single "product" object, null when the key is
 * missing.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.product.model.ProductModel;
import com.google.gson.annotations.SerializedName;

public class ProductDetailResponseModel {

    @SerializedName("product")
    private ProductModel product;

    public ProductModel getProduct() {
        return product;
    }
}
