/*
 * Holds a list of products together with the server's total count, plus a category slug that
 * callers can set through a constructor or setter. It is Parcelable so that a loaded list can be
 * handed to another screen without fetching it again.
 */
package com.galsalio.ae.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsalio.ae.ui.product.model.ProductModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductsListResponseModel implements Parcelable {

    /**
     * Starts as an empty list when built through the no-argument constructor, so it is not null
     * there unless the JSON or a setter replaces it.
     */
    @SerializedName("product")
    private ArrayList<ProductModel> products = new ArrayList<>();
    private String categorySlug = "";
    @SerializedName("total_records")
    private int totalProducts;

    /**
     * Reads list, slug and total in the same order writeToParcel writes them; reordering one side
     * breaks the other.
     */
    public ProductsListResponseModel(Parcel in) {
        products = new ArrayList<>();
        categorySlug = "";
        in.readList(products, ProductModel.class.getClassLoader());
        categorySlug = in.readString();
        totalProducts = in.readInt();
    }

    /**
     * totalProducts stays 0 with this constructor.
     */
    public ProductsListResponseModel(ArrayList<ProductModel> products, String categorySlug) {
        this.products = products;
        this.categorySlug = categorySlug;
    }

    /**
     * categorySlug keeps its default "" and totalProducts stays 0.
     */
    public ProductsListResponseModel(ArrayList<ProductModel> products) {
        this.products = products;
    }

    public ProductsListResponseModel() {
    }

    public static final Creator<ProductsListResponseModel> CREATOR = new Creator<ProductsListResponseModel>() {
        @Override
        public ProductsListResponseModel createFromParcel(Parcel in) {
            return new ProductsListResponseModel(in);
        }

        @Override
        public ProductsListResponseModel[] newArray(int size) {
            return new ProductsListResponseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeList writes each element by its type, so every ProductModel must be a type a Parcel
        // can write, or writing fails at runtime.
        parcel.writeList(products);
        parcel.writeString(categorySlug);
        parcel.writeInt(totalProducts);
    }


    public ArrayList<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductModel> products) {
        this.products = products;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public int getTotalProducts() {
        return totalProducts;
    }

    public void setTotalProducts(int totalProducts) {
        this.totalProducts = totalProducts;
    }
}
