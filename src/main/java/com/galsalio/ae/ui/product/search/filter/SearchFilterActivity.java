/*
 * Lets the user narrow a product search by collection, color, size, price range and sort order,
 * then hands the choice back to the screen that opened it. openActivityForResult passes the
 * available filters and the current selection as extras, and onCreate gives both to
 * SearchFilterViewModel. When the view model's filters data emits, the list, price bar and
 * dropdown are built from it. Each filter control writes into the view model's selection and asks
 * it to update the clear-filters button. finishActivity always returns the filters data, adding
 * the selection only for search or clear.
 */
package com.galsalio.ae.ui.product.search.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abhay.materialdropdown.MaterialDropDown;
import com.abhay.materialdropdown.OnDropDownItemSelectedListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.SearchFiltersResponseModel;
import com.galsalio.ae.ui.custom.views.loading.LoadingView;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.product.search.filter.model.SearchFiltersSelectionModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Extras;
import com.galsalio.ae.utils.Utils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements the view callbacks used by SearchFilterViewModel, handles its own button clicks, and
 * receives checkbox changes from every filter section.
 */
public class SearchFilterActivity extends FloristActivity implements ISearchFilterActivity, View.OnClickListener, SearchFiltersAdapter.CheckChangedListener {
    Context context;

    ImageView ivBack;
    Button btSearch;
    TextView tvClearFilters, tvPriceRangeValue;
    RecyclerView rvFilters;
    LoadingView loadingView;
    CrystalRangeSeekbar sbPrice;
    MaterialDropDown ddSortBy;
    SectionedRecyclerViewAdapter adapter;
    SearchFilterViewModel viewModel;

    /**
     * Both models travel as Intent extras under the same Extras names that onCreate and
     * finishActivity use; the caller receives the result in onActivityResult under
     * Constants.REQUEST_CODE_SUCCESS.
     */
    public static void openActivityForResult(FloristActivity activity, SearchFiltersResponseModel filtersResponseModel, SearchFiltersSelectionModel selectedFilters) {
        Intent intent = new Intent(activity, SearchFilterActivity.class);
        intent.putExtra(Extras.EXTRA_FILTERS_DATA.name(), filtersResponseModel);
        intent.putExtra(Extras.EXTRA_SELECTED_SEARCH_FILTERS.name(), selectedFilters);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_SUCCESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);

        context = this;
        // ViewModelProviders keeps the same view model across configuration changes, so setView
        // re-points it at the current activity instance before anything can call back into the
        // view.
        viewModel = ViewModelProviders.of(this).get(SearchFilterViewModel.class);
        viewModel.setView(this);

        // Views are looked up before listeners and observers are attached, because both
        // dereference those view fields.
        initialize();
        hookClickEvents();
        hookObservers();
        Intent intent = getIntent();
        // The view model receives the available filters and the caller's current selection only
        // after the observer is in place.
        viewModel.initialize(
                intent.getParcelableExtra(Extras.EXTRA_FILTERS_DATA.name()),
                intent.getParcelableExtra(Extras.EXTRA_SELECTED_SEARCH_FILTERS.name())
        );
    }

    void initialize() {
        ivBack = findViewById(R.id.iv_back);
        btSearch = findViewById(R.id.bt_search);
        tvClearFilters = findViewById(R.id.tv_clear_filters);
        rvFilters = findViewById(R.id.rv_filters);
        loadingView = findViewById(R.id.view_loading);
        tvPriceRangeValue = findViewById(R.id.tv_price_range_value);
        sbPrice = findViewById(R.id.sb_price);
        ddSortBy = findViewById(R.id.dd_sort_by);
    }

    void hookObservers() {
        hookFiltersDataObserver();
    }

    /**
     * Each emission rebuilds the filter list, seek bar and dropdown from scratch, all reading from
     * the view model's selection model.
     */
    void hookFiltersDataObserver() {
        viewModel.getMutableFiltersData().observe(this, new Observer<SearchFiltersResponseModel>() {
            @Override
            public void onChanged(SearchFiltersResponseModel model) {
                initializeRecyclerView(model);
                initializePriceSeekBarListener();
                initializeDropdown();
            }
        });
    }

    void hookClickEvents() {
        ivBack.setOnClickListener(this);
        btSearch.setOnClickListener(this);
        tvClearFilters.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon returns without the selection extra.
                finishActivity(false);
                break;
            case R.id.bt_search:
                finishActivity(true);
                break;
            case R.id.tv_clear_filters:
                clearFilters();
                break;
        }
    }

    void initializeRecyclerView(SearchFiltersResponseModel model) {
        adapter = new SectionedRecyclerViewAdapter();
        // All three sections share the one selection model from the view model and report changes
        // to this activity; each gets its own copy of the response's list.
        adapter.addSection(new SearchFiltersAdapter(getString(R.string.collection), new ArrayList<>(model.getCategories()), viewModel.getSelectedSearchFilters(), this));
        adapter.addSection(new SearchFiltersAdapter(getString(R.string.color), new ArrayList<>(model.getColors()), viewModel.getSelectedSearchFilters(), this));
        adapter.addSection(new SearchFiltersAdapter(getString(R.string.size), new ArrayList<>(model.getSizes()), viewModel.getSelectedSearchFilters(), this));
        // Two columns: items sit two to a row while each section header spans both, e.g. a section
        // with three colors takes a header row, a row of two and a row of one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER)
                    return 2;
                return 1;
            }
        });
        rvFilters.setLayoutManager(gridLayoutManager);
        rvFilters.setAdapter(adapter);
    }

    void initializeDropdown() {
        // Read before the listener and list are set so the restored choice comes from the saved
        // selection.
        int selectedIndex = viewModel.getSelectedSearchFilters().getSortByItemIndex();
        ddSortBy.setOnItemSelectedListener(new OnDropDownItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // The server array is indexed with the display position, so sort_by_items and
                // sort_by_items_for_server must list the same options in the same order and
                // length.
                String[] array = getResources().getStringArray(R.array.sort_by_items_for_server);
                viewModel.getSelectedSearchFilters().setSortBy(array[position]);
                viewModel.getSelectedSearchFilters().setSortByItemIndex(position);
                viewModel.showClearFiltersIfNeeded();
            }
        });
        ddSortBy.setDropdownList(Arrays.asList(getResources().getStringArray(R.array.sort_by_items)));
        ddSortBy.setPositionSelection(selectedIndex);
    }

    void initializePriceSeekBarListener() {
        // Bounds come from the constants while the thumbs start at the selection's saved min and
        // max prices.
        sbPrice.setMinValue(Constants.MIN_PRICE_RANGE);
        sbPrice.setMaxValue(Constants.MAX_PRICE_RANGE);
        sbPrice.setLeftThumbBitmap(Utils.getBitmapFromDrawable(getDrawable(R.drawable.ic_thumb_primary_color_svg)));
        sbPrice.setRightThumbBitmap(Utils.getBitmapFromDrawable(getDrawable(R.drawable.ic_thumb_primary_color_svg)));
        sbPrice.setLeftThumbHighlightBitmap(Utils.getBitmapFromDrawable(getDrawable(R.drawable.ic_thumb_dark_primary_color_svg)));
        sbPrice.setRightThumbHighlightBitmap(Utils.getBitmapFromDrawable(getDrawable(R.drawable.ic_thumb_dark_primary_color_svg)));
        setPriceRangeSeekBar(viewModel.getSelectedSearchFilters().getMinPrice(), viewModel.getSelectedSearchFilters().getMaxPrice());
        sbPrice.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Both the label and the selection store whole numbers via intValue, dropping any
                // fractional part the bar reports.
                tvPriceRangeValue.setText(Utils.getLocalizedResources(context).getString(R.string.currency_range, minValue.intValue(), maxValue.intValue()));
                viewModel.getSelectedSearchFilters().setMinPrice(minValue.intValue());
                viewModel.getSelectedSearchFilters().setMaxPrice(maxValue.intValue());
                viewModel.showClearFiltersIfNeeded();
            }
        });
    }

    void setPriceRangeSeekBar(int minPrice, int maxPrice) {
        sbPrice.setMinStartValue(minPrice);
        sbPrice.setMaxStartValue(maxPrice);
        // apply() makes the new start values take effect on the bar.
        sbPrice.apply();
    }

    /**
     * Resets the controls, empties the selection, redraws the checkboxes, then closes the screen
     * returning the cleared selection just as a search would.
     */
    void clearFilters() {
        ddSortBy.setPositionSelection(0);
        setPriceRangeSeekBar(Constants.MIN_PRICE_RANGE, Constants.MAX_PRICE_RANGE);
        viewModel.clearSearchFilters();
        adapter.notifyDataSetChanged();
        finishActivity(true);
    }

    /**
     * Result code is RESULT_OK in both cases; the caller tells a search or clear from leaving via
     * back only by whether the selection extra is present, while the filters data comes back
     * either way.
     */
    void finishActivity(boolean saveFilters) {
        Intent intent = new Intent();
        intent.putExtra(Extras.EXTRA_FILTERS_DATA.name(), viewModel.getFiltersData());
        if (saveFilters) {
            intent.putExtra(Extras.EXTRA_SELECTED_SEARCH_FILTERS.name(), viewModel.getSelectedSearchFilters());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the back icon and drops the selection.
        finishActivity(false);
    }

    @Override
    public void toggleLoading(boolean loading) {
        // GONE rather than INVISIBLE frees the indicator's space in the layout.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleClearFiltersButton(boolean visible) {
        tvClearFilters.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckChanged(Object item, boolean checked, int sectionPosition) {
        // Forwards the item, its new state and the section index, then re-evaluates whether the
        // clear-filters button should show.
        viewModel.setCategorySizeColorSelectedFilter(item, checked, sectionPosition);
        viewModel.showClearFiltersIfNeeded();
    }
}
