/*
 * Gson target for a slug lookup reply that may hold a "product" object, a "category" object or
 * both; whichever key is missing stays null, so a caller can test which one came back.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.google.gson.annotations.SerializedName;

public class GetProductOrCategoryBySlugResponseModel {

    @SerializedName("product")
    private ProductModel product;

    @SerializedName("category")
    private CategoryModel category;

    public ProductModel getProduct() {
        return product;
    }

    public CategoryModel getCategory() {
        return category;
    }
}
