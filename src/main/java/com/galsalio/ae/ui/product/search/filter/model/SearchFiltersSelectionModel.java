/*
 * Holds one set of search filter choices (categories, colors, sizes, a price range, a search
 * string, and a sort key with its list index) and can be passed between Android components as a
 * Parcelable. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them, and the platform uses CREATOR to rebuild an instance. getTotalFiltersCount turns the
 * choices into a count of active filters, and the comma-separated getters join the selected
 * models' slugs into single strings.
 */
package com.galsalio.ae.ui.product.search.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;

import java.util.ArrayList;

public class SearchFiltersSelectionModel implements Parcelable {

    /**
     * The lists start empty and are handed out and replaced by reference, so callers edit them in
     * place.
     */
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    /**
     * The price bounds start at the full range, which getTotalFiltersCount treats as no price
     * filter.
     */
    private int minPrice = Constants.MIN_PRICE_RANGE;
    private int maxPrice = Constants.MAX_PRICE_RANGE;
    private String searchString = "";
    private String sortBy;
    private ArrayList<ColorModel> colors = new ArrayList<>();
    private ArrayList<SizeModel> sizes = new ArrayList<>();
    private int sortByItemIndex = 0;

    /**
     * A new model has empty lists, the default price bounds and an empty sortBy.
     */
    public SearchFiltersSelectionModel () {
        sortBy = "";
    }

    /**
     * Keeps the given lists by reference instead of copying them.
     */
    public SearchFiltersSelectionModel(ArrayList<CategoryModel> categories, int minPrice, int maxPrice, String searchString, ArrayList<ColorModel> colors, ArrayList<SizeModel> sizes, String sortBy, int unused, int sortByItemIndex) {
        this.categories = categories;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.searchString = searchString;
        this.colors = colors;
        this.sizes = sizes;
        this.sortBy = sortBy;
        this.sortByItemIndex = sortByItemIndex;
    }

    /**
     * readList appends into the lists created by the field initializers. The reads must match
     * writeToParcel field for field; otherwise values land in the wrong fields.
     */
    public SearchFiltersSelectionModel(Parcel in) {
        sortBy = "";
        in.readList(categories, CategoryModel.class.getClassLoader());
        minPrice = in.readInt();
        maxPrice = in.readInt();
        searchString = in.readString();
        in.readList(colors, ColorModel.class.getClassLoader());
        in.readList(sizes, SizeModel.class.getClassLoader());
        sortBy = in.readString();
        sortByItemIndex = in.readInt();
    }


    /**
     * A new field must be written here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(categories);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
        dest.writeString(searchString);
        dest.writeList(colors);
        dest.writeList(sizes);
        dest.writeString(sortBy);
        dest.writeInt(sortByItemIndex);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SearchFiltersSelectionModel createFromParcel(Parcel in) {
            return new SearchFiltersSelectionModel(in);
        }

        @Override
        public SearchFiltersSelectionModel[] newArray(int size) {
            return new SearchFiltersSelectionModel[size];
        }
    };

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryModel> categories) {
        this.categories = categories;
    }

    public ArrayList<ColorModel> getColors() {
        return colors;
    }

    public void setColors(ArrayList<ColorModel> colors) {
        this.colors = colors;
    }

    public ArrayList<SizeModel> getSizes() {
        return sizes;
    }

    public void setSizes(ArrayList<SizeModel> sizes) {
        this.sizes = sizes;
    }

    public int getSortByItemIndex() {
        return sortByItemIndex;
    }

    public void setSortByItemIndex(int sortByItemIndex) {
        this.sortByItemIndex = sortByItemIndex;
    }

    /**
     * Each selected category, color and size counts as one filter. The price range counts once if
     * either end moved from its default, a sortBy that Utils.isEmpty reports as non-empty counts
     * once, and searchString is not counted. For example, two categories, a changed maximum price,
     * a sortBy, one color and no sizes give 2+1+1+1+0 = 5.
     */
    public int getTotalFiltersCount() {
        int total = 0;
        total += this.categories.size();
        if (minPrice != Constants.MIN_PRICE_RANGE || maxPrice != Constants.MAX_PRICE_RANGE) {
            total ++;
        }
        if (!Utils.isEmpty(this.sortBy)) {
            total++;
        }
        total += colors.size();
        total += sizes.size();
        return total;
    }

    /**
     * A comma follows every slug except the last, so slugs a, b and c give "a,b,c", and an empty
     * list gives an empty string. The color and size versions below build their strings the same
     * way.
     */
    public String getCommaSeparatedCategories() {
        StringBuilder result = new StringBuilder();
        int count = 0;
        for (CategoryModel category : categories) {
            result.append(category.getSlug());
            if (count != categories.size() -1) {
                result.append(",");
            }
            count++;
        }
        return result.toString();
    }

    public String getCommaSeparatedColors() {
        StringBuilder result = new StringBuilder();
        int count = 0;
        for (ColorModel color : colors) {
            result.append(color.getSlug());
            if (count != colors.size() -1) {
                result.append(",");
            }
            count++;
        }
        return result.toString();
    }

    public String getCommaSeparatedSizes() {
        StringBuilder result = new StringBuilder();
        int count = 0;
        for (SizeModel size : sizes) {
            result.append(size.getSlug());
            if (count != sizes.size() -1) {
                result.append(",");
            }
            count++;
        }
        return result.toString();
    }
}
