/*
 * Backs the search-filter screen by holding the available filter options and the user's current
 * selection, and by publishing the options through a LiveData the view observes. initialize must
 * be called first. It stores both inputs, updates the clear-filters button from the selection, and
 * then either publishes the given options at once or fetches them from the server while showing a
 * loading state. Checkbox changes arrive through setCategorySizeColorSelectedFilter, which edits
 * the selection's lists in place, so any holder of the same selection object sees the changes.
 */
package com.galsalio.ae.ui.product.search.filter;

import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.response.SearchFiltersResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.product.search.filter.model.ColorModel;
import com.galsalio.ae.ui.product.search.filter.model.SearchFiltersSelectionModel;
import com.galsalio.ae.ui.product.search.filter.model.SizeModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFilterViewModel extends BaseViewModel<ISearchFilterActivity>{
    private ApiService service;
    /**
     * Only loadData sets a value here, so observers receive nothing until initialize supplies
     * options or the fetch succeeds.
     */
    private MutableLiveData<SearchFiltersResponseModel> mutableFiltersData;
    private SearchFiltersResponseModel filtersData = null;
    private SearchFiltersSelectionModel selectedSearchFilters;


    public SearchFilterViewModel() {
        this.service = ServiceGenerator.createService(ApiService.class);
        mutableFiltersData = new MutableLiveData<>();
    }

    /**
     * selectedSearchFilters must be non-null, because showClearFiltersIfNeeded reads its count
     * before anything else. A null filtersData starts a network fetch; otherwise the given data is
     * published synchronously.
     */
    public void initialize(SearchFiltersResponseModel filtersData, SearchFiltersSelectionModel selectedSearchFilters) {
        //if filter data is not provided, make server call to get the data
        this.filtersData = filtersData;
        this.selectedSearchFilters = selectedSearchFilters;
        showClearFiltersIfNeeded();
        if (filtersData == null) {
            callGetAllFilters();
        } else {
            loadData();
        }
    }

    public MutableLiveData<SearchFiltersResponseModel> getMutableFiltersData() {
        return mutableFiltersData;
    }

    public SearchFiltersResponseModel getFiltersData() {
        return filtersData;
    }

    /**
     * When nothing is set, this returns a fresh empty model without storing it, so edits made to
     * that returned object are not kept here.
     */
    public SearchFiltersSelectionModel getSelectedSearchFilters() {
        return selectedSearchFilters != null ? selectedSearchFilters : new SearchFiltersSelectionModel();
    }

    public void setSelectedSearchFilters(SearchFiltersSelectionModel selectedSearchFilters) {
        this.selectedSearchFilters = selectedSearchFilters;
    }

    /**
     * Checking an item appends it, and unchecking removes it by id. Items that are not category,
     * color or size models leave the selection unchanged. Appending does not look for an existing
     * entry with the same id.
     */
    void setCategorySizeColorSelectedFilter(Object item, boolean isChecked, int position) {
        if (item instanceof CategoryModel) {
            CategoryModel category = (CategoryModel)item;
            if (isChecked) {
                selectedSearchFilters.getCategories().add(category);
            } else {
                removeFromSelectedCategories(selectedSearchFilters.getCategories(), category);
            }
        } else if (item instanceof ColorModel) {
            ColorModel color = (ColorModel)item;
            if (isChecked) {
                selectedSearchFilters.getColors().add(color);
            } else {
                removeFromSelectedColors(selectedSearchFilters.getColors(), color);
            }
        } else if (item instanceof SizeModel) {
            SizeModel size = (SizeModel)item;
            if (isChecked) {
                selectedSearchFilters.getSizes().add(size);
            } else {
                removeFromSelectedSizes(selectedSearchFilters.getSizes(), size);
            }
        }
    }

    /**
     * Matches by id rather than by object, so a model rebuilt from the server still removes its
     * selected counterpart. Only the first match is removed, and with no match the list is
     * unchanged; the color and size versions below behave the same way.
     */
    void removeFromSelectedCategories(ArrayList<CategoryModel> selected, CategoryModel removeCategory) {
        for (int i=0; i<selected.size(); i++) {
            if (selected.get(i).getCategoryId().equals(removeCategory.getCategoryId())) {
                selected.remove(i);
                break;
            }
        }
    }

    void removeFromSelectedColors(ArrayList<ColorModel> selected, ColorModel removeColor) {
        for (int i=0; i<selected.size(); i++) {
            if (selected.get(i).getColorId().equals(removeColor.getColorId())) {
                selected.remove(i);
                break;
            }
        }
    }

    void removeFromSelectedSizes(ArrayList<SizeModel> selected, SizeModel removeSize) {
        for (int i=0; i<selected.size(); i++) {
            if (selected.get(i).getSizeId().equals(removeSize.getSizeId())) {
                selected.remove(i);
                break;
            }
        }
    }

    /**
     * Swaps in a new empty model instead of clearing the lists, so any holder of the old object
     * keeps the old selections. The clear-filters button is not refreshed here.
     */
    public void clearSearchFilters() {
        selectedSearchFilters = new SearchFiltersSelectionModel();
    }

    public void showClearFiltersIfNeeded() {
        getView().toggleClearFiltersButton(selectedSearchFilters.getTotalFiltersCount() != 0);
    }

    /**
     * setValue must run on the main thread; Retrofit on Android delivers callbacks there, which
     * lets onResponse call this.
     */
    void loadData() {
        mutableFiltersData.setValue(filtersData);
    }

    public void callGetAllFilters() {
        getView().toggleLoading(true);

        Call<JsonObjectResponse<SearchFiltersResponseModel>> call = service.getAllFilters();
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<SearchFiltersResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<SearchFiltersResponseModel>> call, Response<JsonObjectResponse<SearchFiltersResponseModel>> response) {
                getView().toggleLoading(false);
                // The data is kept in filtersData as well as published, so getFiltersData returns
                // it after the fetch.
                filtersData = response.body().getData();
                loadData();
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<SearchFiltersResponseModel>> call, Throwable t) {
                // Nothing is published on failure, so observers keep their previous value and
                // filtersData is left unchanged.
                getView().toggleLoading(false);
                getView().showErrorMessage();
            }
        });
    }
}
