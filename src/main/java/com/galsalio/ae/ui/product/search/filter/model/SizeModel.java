/*
 * A filter size read by Gson from "SizeId", "SizeName", "SizeSlug" and "ProductsCount" and passed
 * between screens as a Parcelable. writeToParcel writes the four strings in the same order the
 * Parcel constructor reads them, and CREATOR routes each incoming parcel to that constructor.
 */
package com.galsalio.ae.ui.product.search.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SizeModel implements Parcelable {

    @SerializedName("SizeId")
    private String sizeId;

    @SerializedName("SizeName")
    private String name;

    @SerializedName("SizeSlug")
    private String slug;

    /**
     * A string like the other fields, so it must be parsed before use as a number.
     */
    @SerializedName("ProductsCount")
    private String productsCount;

    public SizeModel(Parcel in) {
        sizeId = in.readString();
        name = in.readString();
        slug = in.readString();
        productsCount = in.readString();
    }

    public static final Creator<SizeModel> CREATOR = new Creator<SizeModel>() {
        @Override
        public SizeModel createFromParcel(Parcel in) {
            return new SizeModel(in);
        }

        @Override
        public SizeModel[] newArray(int size) {
            return new SizeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order mirrors the reads in the Parcel constructor; changing one without the
        // other would mix up the fields after a round trip.
        parcel.writeString(sizeId);
        parcel.writeString(name);
        parcel.writeString(slug);
        parcel.writeString(productsCount);
    }

    public String getSizeId() {
        return sizeId;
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
