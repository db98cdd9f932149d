/*
 * Gson target for one featured banner: its texts, a banner image address, four colors and a link
 * address, each mapped from a capitalised key and kept as a string; absent keys read as null.
 */
package com.galsalio.ae.ui.mainactivity.home.featured;

import com.google.gson.annotations.SerializedName;

public class FeaturedItemModel {

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("ButtonText")
    private String buttonText;

    @SerializedName("BannerUrl")
    private String bannerUrl;

    /**
     * The four color fields are strings, not color ints; turning them into colors, and coping with
     * a null or malformed one, is left to whoever reads them.
     */
    @SerializedName("TitleColor")
    private String titleColor;

    @SerializedName("TextColor")
    private String textColor;

    @SerializedName("ButtonColor")
    private String buttonColor;

    @SerializedName("ButtonTextColor")
    private String buttonTextColor;

    @SerializedName("LinkUrl")
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
