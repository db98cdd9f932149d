/*
 * Holds one product record from the server, with cart, wishlist and order fields alongside the
 * catalog ones. Gson fills each field from the JSON key named in its @SerializedName, and every
 * value, whether number, flag or date, is kept as a String. Typed getters convert on read, with
 * numeric ones giving 0 for an empty value, and typed setters turn values back into text.
 * writeToParcel and the Parcel constructor carry all twenty-seven fields between Android
 * components in one fixed order that the two methods must share.
 */
package com.galsalio.ae.ui.product.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galsalio.ae.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class ProductModel implements Parcelable {
    @SerializedName("ProductId")
    private String productId;

    @SerializedName("Product_Title")
    private String title;

    @SerializedName("MainThumbUrl")
    private String imageUrl;

    @SerializedName("Product_Description")
    private String desc;

    @SerializedName("DiscountAppText")
    private String discountText;

    @SerializedName("Product_summary")
    private String summary;

    @SerializedName("IsBestSelling")
    private String isBestSelling;

    @SerializedName("IsNew")
    private String isNew;

    @SerializedName("IsTrending")
    private String isTrending;

    @SerializedName("Price")
    private String price;

    @SerializedName("DiscountPercent")
    private String discountPercent;

    @SerializedName("DiscountPrice")
    private String discountPrice;

    @SerializedName("Product_Rating")
    private String rating;

    /**
     * Text in the pattern yyyy-MM-dd HH:mm:ss, which getOfferExpiryTime parses and
     * setOfferExpiryTime writes.
     */
    @SerializedName("DiscountExpireTime")
    public String offerExpiryTime;

    /**
     * Quantity kept as text; getCartCount parses it and falls back to 0.
     */
    @SerializedName("Carts_quantity")
    private String cartCount;

    @SerializedName("Product_slug")
    private String slug;

    @SerializedName("IsDiscount")
    private String isDiscount;

    @SerializedName("ColorName")
    private String color;

    @SerializedName("SizeName")
    private String size;

    @SerializedName("Calculate_pr")
    private String calculatePr;

    @SerializedName("Reviews")
    private String reviews;

    /**
     * Comma-separated list of image entries, split by getImages and joined by setImages.
     */
    @SerializedName("images")
    private String images;

    @SerializedName("Carts_id")
    private String cartItemId;

    @SerializedName("Carts_note")
    private String cardMessage;

    @SerializedName("WishlistId")
    String wishlistId;

    @SerializedName("OrderDetail_Quantity")
    String orderQuantity;

    /**
     * A missing or empty value is treated as in stock by inStock.
     */
    @SerializedName("IsStock")
    private String isStock;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, which differs from
     * declaration order; adding, removing or reordering a field in one method without the other
     * shifts every later value into the wrong field.
     */
    public ProductModel(Parcel in) {
        productId = in.readString();
        title = in.readString();
        slug = in.readString();
        desc = in.readString();
        summary = in.readString();
        discountPercent = in.readString();
        price = in.readString();
        discountPrice = in.readString();
        isTrending = in.readString();
        isNew = in.readString();
        isBestSelling = in.readString();
        rating = in.readString();
        imageUrl = in.readString();
        offerExpiryTime = in.readString();
        discountText = in.readString();
        isDiscount = in.readString();
        color = in.readString();
        size = in.readString();
        calculatePr = in.readString();
        reviews = in.readString();
        images = in.readString();
        cartCount = in.readString();
        cartItemId = in.readString();
        cardMessage = in.readString();
        wishlistId = in.readString();
        orderQuantity = in.readString();
        isStock = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild ProductModel instances and
     * arrays from a Parcel, so it must stay public, static and named as it is.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field; each value goes out as a
        // nullable string, so null fields come back as null.
        dest.writeString(productId);
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(desc);
        dest.writeString(summary);
        dest.writeString(discountPercent);
        dest.writeString(price);
        dest.writeString(discountPrice);
        dest.writeString(isTrending);
        dest.writeString(isNew);
        dest.writeString(isBestSelling);
        dest.writeString(rating);
        dest.writeString(imageUrl);
        dest.writeString(offerExpiryTime);
        dest.writeString(discountText);
        dest.writeString(isDiscount);
        dest.writeString(color);
        dest.writeString(size);
        dest.writeString(calculatePr);
        dest.writeString(reviews);
        dest.writeString(images);
        dest.writeString(cartCount);
        dest.writeString(cartItemId);
        dest.writeString(cardMessage);
        dest.writeString(wishlistId);
        dest.writeString(orderQuantity);
        dest.writeString(isStock);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The flag is stored in the text form produced by Utils.boolToString in the setter and read
     * back through Utils.stringToBool.
     */
    public boolean isNew() { return Utils.stringToBool(isNew); }

    public void setIsNew(boolean isNew) { this.isNew = Utils.boolToString(isNew); }

    public boolean isBestSelling() { return Utils.stringToBool(isBestSelling); }

    public void setIsBestSelling(boolean isBestSelling) { this.isBestSelling = Utils.boolToString(isBestSelling); }

    public boolean isTrending() { return Utils.stringToBool(isTrending); }

    public void setIsTrending(boolean isTrending) { this.isTrending = Utils.boolToString(isTrending); }

    public float getDiscountPercent() {
        // Empty text, as judged by Utils.isEmpty, gives 0; non-empty text that is not a number
        // makes Float.parseFloat throw NumberFormatException, which is not caught here.
        return Utils.isEmpty(discountPercent) ? 0 : Float.parseFloat(discountPercent);
    }

    /**
     * Concatenation stores the Float.toString form, e.g. 15f becomes "15.0", which
     * getDiscountPercent parses back to 15.0.
     */
    public void setDiscountPercent(float discountPercent) { this.discountPercent = discountPercent + ""; }

    public float getRating() {
        return Utils.isEmpty(rating) ? 0 : Float.parseFloat(rating);
    }

    public void setRating(float rating) { this.rating = rating + ""; }

    public float getPrice() {
        return Utils.isEmpty(price) ? 0 : Float.parseFloat(price);
    }

    public void setPrice(float price) { this.price = price + ""; }

    public Date getOfferExpiryTime() {
        // A new formatter is built on each call; Locale.US keeps digit parsing independent of the
        // device language.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return df.parse(offerExpiryTime);
        } catch (Exception e) {
            return null;
        }
    }

    public void setOfferExpiryTime(Date expiryTime) {
        offerExpiryTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(expiryTime);
    }

    public int getCartCount() {
        try {
            // Unlike the float getters, any parse failure here, including a null or non-numeric
            // value, is caught and reported as 0.
            return Integer.parseInt(cartCount);
        }catch (Exception e){
            return 0;
        }
    }

    public void setCartCount(int count) {
        this.cartCount = String.valueOf(count);
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getDesc() {
        // Never returns null: a missing description becomes an empty string.
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean getIsDiscount() {
        return Utils.stringToBool(isDiscount);
    }

    public void setIsDiscount(boolean isDiscount) { this.isDiscount = Utils.boolToString(isDiscount); }

    public String getColor() { return color; }

    public void setColor(String color) { this.color = color; }

    public String getSize() { return size; }

    public void setSize(String size) { this.size = size; }

    public float getCalculatePr() { return Utils.isEmpty(calculatePr) ? 0 : Float.parseFloat(calculatePr); }

    public void setCalculatePr(float calculatePr) {
        this.calculatePr = calculatePr + "";
    }

    /**
     * Empty gives 0; a non-numeric value makes Integer.parseInt throw, since this getter catches
     * nothing.
     */
    public int getReviews() { return Utils.isEmpty(reviews) ? 0 : Integer.parseInt(reviews); }

    public void setReviews(int reviews) { this.reviews = reviews + ""; }

    /**
     * Splits on commas into a new, modifiable list: "a.jpg,b.jpg" gives two entries, trailing
     * empty pieces are dropped by split, and a null field gives an empty list.
     */
    public ArrayList<String> getImages() { return images == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(images.split(","))); }

    /**
     * Joins with commas, the inverse of getImages as long as no entry itself contains a comma.
     */
    public void setImages(ArrayList<String> images) { this.images = TextUtils.join(",", images); }

    public float getDiscountPrice() { return Utils.isEmpty(discountPrice) ? 0 : Float.parseFloat(discountPrice); }

    public void setDiscountPrice(float discountPrice) { this.discountPrice = discountPrice + ""; }

    public String getCartItemId() { return cartItemId; }

    public void setCartItemId(String cartItemId) { this.cartItemId = cartItemId; }

    public String getCardMessage() { return cardMessage; }

    public void setCardMessage(String cardMessage) {
        this.cardMessage = cardMessage;
    }

    public String getWishlistId() {
        return wishlistId;
    }

    public void setWishlistId(String wishlistId) {
        this.wishlistId = wishlistId;
    }

    public String getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public boolean inStock() {
        // False only when the value is non-empty per Utils.isEmpty and Utils.stringToBool does not
        // read it as true; an absent value counts as in stock.
        return Utils.isEmpty(isStock) || Utils.stringToBool(isStock);
    }
}
