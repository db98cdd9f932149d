package com.galsalio.ae.ui.product.search.filter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.product.search.filter.model.ColorModel;
import com.galsalio.ae.ui.product.search.filter.model.SearchFiltersSelectionModel;
import com.galsalio.ae.ui.product.search.filter.model.SizeModel;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;

/**
 * One section of the sectioned list, holding a single group of filters. Items are plain Objects
 * that are expected to be CategoryModel, ColorModel or SizeModel.
 */
public class SearchFiltersAdapter extends Section {
    private final String title;
    private final ArrayList<Object> filtersList;
    private final CheckChangedListener checkChangedListener;
    /**
     * Shared with the caller and only read here, to decide which checkboxes are shown checked.
     */
    private SearchFiltersSelectionModel selectedSearchFilters;

    SearchFiltersAdapter(String title, ArrayList<Object> filtersList, SearchFiltersSelectionModel selectedSearchFilters, CheckChangedListener checkChangedListener) {
        // Call super class with layout resources
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_search_filter)
                .headerResourceId(R.layout.item_section_header)
                .build());

        this.title = title;
        this.filtersList = filtersList;
        this.selectedSearchFilters = selectedSearchFilters;
        this.checkChangedListener = checkChangedListener;
    }

    /**
     * Provides a new instance of the ViewHolder class to represent the header item.
     *
     * @param view the header View
     * @return a new instance of the HeaderViewHolder class
     */
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    /**
     * Method invoked to bind data to the header view.
     *
     * @param holder a ViewHolder created by the {@link #getHeaderViewHolder(View)} method,
     *               ready to have data binded to.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        headerHolder.tvTitle.setText(title);
    }

    /**
     * Method invoked to inform the number of items in the section.
     *
     * @return the number of items in the section
     */
    @Override
    public int getContentItemsTotal() {
        return filtersList.size();
    }

    /**
     * Provides a new instance of the ViewHolder class to represent the item.
     *
     * @param view the item View
     * @return a new instance of the ItemViewHolder class
     */
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    /**
     * Method invoked to bind data to the item view.
     *
     * @param holder a ViewHolder created by the {@link #getItemViewHolder(View)} method,
     *               ready to have data binded to.
     * @param position the position of the item to be binded
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Object filter = filtersList.get(position);
        // An item of any other type is shown with empty text and unchecked.
        String title = "", totalCount = "";
        boolean isSelected = false;

        if (filter instanceof CategoryModel) {
            CategoryModel cat = (CategoryModel)filter;
            title = cat.getTitle();
            totalCount = cat.getProductsCount();
            isSelected = isCategorySelected(cat);
        } else if (filter instanceof ColorModel) {
            ColorModel color = (ColorModel)filter;
            title = color.getName();
            totalCount = color.getProductsCount();
            isSelected = isColorSelected(color);
        } else if (filter instanceof SizeModel) {
            SizeModel size = (SizeModel)filter;
            title = size.getName();
            totalCount = size.getProductsCount();
            isSelected = isSizeSelected(size);
        }

        // The count is appended only when it is non-empty and not "0". For example, title "Red"
        // with count "12" shows "Red (12)", while count "0" shows just "Red".
        if (totalCount.length() > 0 && !totalCount.equals("0")) {
            title += " (" + totalCount + ")";
        }

        itemHolder.checkBox.setText(title);
        // The tag carries the bound model, so the listener reports whatever item this recycled
        // holder currently shows. The old listener goes first, so restoring the new item's state
        // below reports nothing.
        itemHolder.checkBox.setOnCheckedChangeListener(null);
        itemHolder.checkBox.setTag(filter);
        itemHolder.checkBox.setChecked(isSelected);
        itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the index within this section, captured at bind time.
                checkChangedListener.onCheckChanged(buttonView.getTag(), isChecked, position);
            }
        });

    }

    /**
     * Compares by id, since the selection may hold different instances of the same category. With
     * no selection model, nothing is shown as selected.
     */
    boolean isCategorySelected(CategoryModel category) {
        if (selectedSearchFilters != null) {
            for (CategoryModel cat : selectedSearchFilters.getCategories()) {
                if (cat.getCategoryId().equals(category.getCategoryId())) {
                    return  true;
                }
            }
            return  false;
        }
        return false;
    }

    /**
     * Same id-based match as categories, applied to colors.
     */
    boolean isColorSelected(ColorModel color) {
        if (selectedSearchFilters != null) {
            for (ColorModel col : selectedSearchFilters.getColors()) {
                if (col.getColorId().equals(color.getColorId())) {
                    return  true;
                }
            }
            return  false;
        }
        return false;
    }

    /**
     * Same id-based match as categories, applied to sizes.
     */
    boolean isSizeSelected(SizeModel size) {
        if (selectedSearchFilters != null) {
            for (SizeModel s : selectedSearchFilters.getSizes()) {
                if (s.getSizeId().equals(size.getSizeId())) {
                    return  true;
                }
            }
            return  false;
        }
        return false;
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_header);
        }
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        final View rootView;
        ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * Receives the bound model, its new checked state and its index within the section.
     */
    public interface CheckChangedListener {
        void onCheckChanged(Object item, boolean isChecked, int position);
    }
}
