/*
 * Holds the category, size and colour options offered by the search filter screen, parsed by Gson.
 * The class is Parcelable so the options can be handed between screens.
 */
package com.galsalio.ae.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.product.search.filter.model.ColorModel;
import com.galsalio.ae.ui.product.search.filter.model.SizeModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchFiltersResponseModel implements Parcelable {

    @SerializedName("category")
    private ArrayList<CategoryModel> categories;

    @SerializedName("size")
    private ArrayList<SizeModel> sizes;

    @SerializedName("color")
    private ArrayList<ColorModel> colors;

    /**
     * Leaves all three lists null until Gson or the setters fill them.
     */
    public SearchFiltersResponseModel() {
    }

    /**
     * Reads the three lists in the same order writeToParcel writes them, each with its element
     * class's loader; readArrayList creates a new list, and a list written as null reads back as
     * null.
     */
    public SearchFiltersResponseModel(Parcel in) {
        categories = in.readArrayList(CategoryModel.class.getClassLoader());
        sizes = in.readArrayList(SizeModel.class.getClassLoader());
        colors = in.readArrayList(ColorModel.class.getClassLoader());
    }

    public static final Creator<SearchFiltersResponseModel> CREATOR = new Creator<SearchFiltersResponseModel>() {
        @Override
        public SearchFiltersResponseModel createFromParcel(Parcel in) {
            return new SearchFiltersResponseModel(in);
        }

        @Override
        public SearchFiltersResponseModel[] newArray(int size) {
            return new SearchFiltersResponseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each element must be a type a Parcel can write, or writeList fails at runtime; the order
        // here must match the constructor that reads the Parcel.
        parcel.writeList(categories);
        parcel.writeList(sizes);
        parcel.writeList(colors);
    }

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryModel> categories) {
        this.categories = categories;
    }

    public ArrayList<SizeModel> getSizes() {
        return sizes;
    }

    public void setSizes(ArrayList<SizeModel> sizes) {
        this.sizes = sizes;
    }

    public ArrayList<ColorModel> getColors() {
        return colors;
    }

    public void setColors(ArrayList<ColorModel> colors) {
        this.colors = colors;
    }
}
