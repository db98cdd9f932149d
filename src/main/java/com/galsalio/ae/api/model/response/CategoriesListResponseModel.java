/*
 * Gson target for a reply carrying a "categories" array, read back through its one getter; an
 * absent key leaves the list null.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoriesListResponseModel {

    @SerializedName("categories")
    private ArrayList<CategoryModel> categories;

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }
}
