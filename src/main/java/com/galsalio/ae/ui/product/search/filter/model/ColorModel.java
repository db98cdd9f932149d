/*
 * A filter color read by Gson from "ColorId", "ColorName", "ColorSlug" and "ProductsCount" and
 * passed between screens as a Parcelable. writeToParcel writes the four strings in the order the
 * Parcel constructor reads them back, and CREATOR hands each incoming parcel to that constructor.
 */
package com.galsalio.ae.ui.product.search.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ColorModel implements Parcelable {

    @SerializedName("ColorId")
    private String colorId;

    @SerializedName("ColorName")
    private String name;

    @SerializedName("ColorSlug")
    private String slug;

    /**
     * Kept as a string, so the count must be parsed before any arithmetic.
     */
    @SerializedName("ProductsCount")
    private String productsCount;

    public ColorModel(Parcel in) {
        colorId = in.readString();
        name = in.readString();
        slug = in.readString();
        productsCount = in.readString();
    }

    public static final Creator<ColorModel> CREATOR = new Creator<ColorModel>() {
        @Override
        public ColorModel createFromParcel(Parcel in) {
            return new ColorModel(in);
        }

        @Override
        public ColorModel[] newArray(int size) {
            return new ColorModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the reading constructor exactly; swapping two writes would swap
        // those fields after a round trip with no error.
        parcel.writeString(colorId);
        parcel.writeString(name);
        parcel.writeString(slug);
        parcel.writeString(productsCount);
    }

    public String getColorId() {
        return colorId;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getProductsCount() {
        return productsCount;
    }
}
