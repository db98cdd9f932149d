/*
 * Category record decoded from JSON by Gson through the SerializedName keys, and passed between
 * Android components as a Parcelable. The Parcel constructor reads the eight string fields in the
 * same order writeToParcel writes them. isChecked is not parcelled, so a copy read from a Parcel
 * always has it false. The remaining members are plain getters and setters.
 */
package com.galsalio.ae.ui.mainactivity.categories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryModel implements Parcelable {

    @SerializedName("CategoryId")
    private String categoryId;
    @SerializedName("CategoryName")
    private String title;
    @SerializedName("HomeBannerUrl")
    private String bannerUrl;
    @SerializedName("CategoryIconUrl")
    private String imageUrl;
    @SerializedName("CategorySlug")
    private String slug;
    /**
     * Kept as a String exactly as received, with no numeric parsing.
     */
    @SerializedName("ProductsCount")
    private String productsCount;
    /**
     * Must hold a color string that Color.parseColor accepts, because CategoriesAdapter parses it
     * when binding.
     */
    @SerializedName("Category_titleColor")
    private String titleColor;
    @SerializedName("Category_NameSize")
    private String titleSize;
    /**
     * Has no SerializedName, so Gson matches it only to a JSON key of the same name. Parcelling
     * drops it.
     */
    private boolean isChecked = false;

    public CategoryModel(String categoryId, String title, String bannerUrl, String imageUrl, String slug, String productsCount, String titleColor, String titleSize, boolean isChecked) {
        this.categoryId = categoryId;
        this.title = title;
        this.bannerUrl = bannerUrl;
        this.imageUrl = imageUrl;
        this.slug = slug;
        this.productsCount = productsCount;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
        this.isChecked = isChecked;
    }

    /**
     * The read order must match writeToParcel exactly; reordering either side shifts every value
     * into the wrong field.
     */
    public CategoryModel(Parcel parcel) {
        categoryId = parcel.readString();
        title = parcel.readString();
        bannerUrl = parcel.readString();
        imageUrl = parcel.readString();
        slug = parcel.readString();
        productsCount = parcel.readString();
        titleColor = parcel.readString();
        titleSize = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(title);
        dest.writeString(bannerUrl);
        dest.writeString(imageUrl);
        dest.writeString(slug);
        dest.writeString(productsCount);
        dest.writeString(titleColor);
        dest.writeString(titleSize);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getProductsCount() {
        return productsCount;
    }

    public void setProductsCount(String productsCount) {
        this.productsCount = productsCount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(String titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
