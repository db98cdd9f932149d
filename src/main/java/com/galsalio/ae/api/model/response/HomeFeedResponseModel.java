/*
 * Carries the four lists of the home feed. Featured entries use FeaturedItemModel, while
 * best-selling and trending products share ProductModel, so the same product views can show either
 * list. Gson leaves any list whose key is missing as null, so callers should check each list
 * before using it. The setters replace a list as a whole and do not copy it.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.mainactivity.home.featured.FeaturedItemModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeFeedResponseModel {

    @SerializedName("featuredProducts")
    private ArrayList<FeaturedItemModel> featuredProducts;

    @SerializedName("categories")
    private ArrayList<CategoryModel> categories;

    @SerializedName("bestSellingProducts")
    private ArrayList<ProductModel> bestSellingProducts;

    @SerializedName("trendingProducts")
    private ArrayList<ProductModel> trendingProducts;

    public ArrayList<FeaturedItemModel> getFeaturedProducts() {
        return featuredProducts;
    }

    public void setFeaturedProducts(ArrayList<FeaturedItemModel> featuredProducts) {
        this.featuredProducts = featuredProducts;
    }

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryModel> categories) {
        this.categories = categories;
    }

    public ArrayList<ProductModel> getBestSellingProducts() {
        return bestSellingProducts;
    }

    public void setBestSellingProducts(ArrayList<ProductModel> bestSellingProducts) {
        this.bestSellingProducts = bestSellingProducts;
    }

    public ArrayList<ProductModel> getTrendingProducts() {
        return trendingProducts;
    }

    public void setTrendingProducts(ArrayList<ProductModel> trendingProducts) {
        this.trendingProducts = trendingProducts;
    }
}
