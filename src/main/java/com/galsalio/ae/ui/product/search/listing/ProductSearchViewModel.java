/*
 * Holds the search screen's state and pages products from the search API into one growing list
 * that it publishes through LiveData. The selection model supplies every query parameter;
 * replacing it or calling reFetchData resets to page 1, while getNextPageProductsIfNeeded asks for
 * the next page. page, isLoading and allDataCame gate pagination, and each new request cancels the
 * previous call. initialize must run after setView and before the other calls, since it creates
 * the cart manager and selection model they rely on.
 */
package com.galsalio.ae.ui.product.search.listing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.response.ProductsListResponseModel;
import com.galsalio.ae.api.model.response.SearchFiltersResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.product.search.filter.model.SearchFiltersSelectionModel;
import com.galsalio.ae.utils.Constants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductSearchViewModel extends BaseViewModel<IProductSearchActivity>
{
    /**
     * Always set to productsResponse's product list, after each change to that list.
     */
    private MutableLiveData<ArrayList<ProductModel>> products;
    /**
     * Accumulates the products of every page fetched since the last reset; never reassigned.
     */
    private ProductsListResponseModel productsResponse = new ProductsListResponseModel();
     private CategoryModel category;
    private SearchFiltersResponseModel filtersData = null;
    private SearchFiltersSelectionModel selectedSearchFilters;
    private ApiService service  = ServiceGenerator.createService(ApiService.class);
    /**
     * The latest request, kept so a newer one can cancel it.
     */
    Call<JsonObjectResponse<ProductsListResponseModel>> call;
    /**
     * Page of the latest request, starting at 1; moved back by one when a later page fails.
     */
    int page = 1;
    boolean isLoading = false;
    /**
     * Set by an empty page response and cleared only by reFetchData; stops further pagination.
     */
    boolean allDataCame = false;
    CartManager cartManager;
    /**
     * The first page of the current query alone, returned to the caller on exit.
     */
    private ProductsListResponseModel page1ProductsResponse;

    public ProductSearchViewModel()
    {
        products = new MutableLiveData<>();
    }

    public void initialize(ProductsListResponseModel page1ProductsResponse, CategoryModel category, SearchFiltersResponseModel filtersData)
    {
        cartManager = new CartManager(getView().getViewActivity());
        this.category = category;
        this.page1ProductsResponse = page1ProductsResponse;
        this.filtersData = filtersData;
        // A passed first page fills the live list, so later pages append onto the copy and the
        // passed page stays page 1.
        if( page1ProductsResponse != null )
            productsResponse.getProducts().addAll(page1ProductsResponse.getProducts());
        selectedSearchFilters = new SearchFiltersSelectionModel();
        // A passed category starts as the only selected filter, so every query includes it and the
        // badge counts it; without one the badge is not updated here.
        if( category != null ) {
            selectedSearchFilters.getCategories().add(category);
            loadAppliedFiltersCount();
        }
        // With a passed first page the list shows at once without a request; otherwise the center
        // loader runs until page 1 arrives.
        if( page1ProductsResponse != null )
            populateProducts(true);
        else {
            getView().toggleCenterLoading(true);
            callGetProducts();
        }
        updateHeaderText();
    }

    public LiveData<ArrayList<ProductModel>> getProductsLiveData()
    {
        return products;
    }

    public ArrayList<ProductModel> getProductsList()
    {
        return productsResponse.getProducts();
    }

    public SearchFiltersResponseModel getFiltersData()
    {
        return filtersData;
    }

    public void setFiltersData(SearchFiltersResponseModel filtersData)
    {
        this.filtersData = filtersData;
    }

    public SearchFiltersSelectionModel getSelectedSearchFilters()
    {
        return selectedSearchFilters;
    }

    public void setSelectedSearchFilters(SearchFiltersSelectionModel selectedSearchFilters)
    {
        if( selectedSearchFilters != null ) {
            this.selectedSearchFilters = selectedSearchFilters;
            loadAppliedFiltersCount();
            reFetchData(true);
            updateHeaderText();
        }
    }

    public void reFetchData(boolean mainLoader)
    {
        // Resets paging so the next response is treated as page 1 and pagination is allowed again.
        page = 1;
        isLoading = false;
        allDataCame = false;
        productsResponse.getProducts().clear();
        if( mainLoader )
            getView().toggleCenterLoading(true);
        else
            getView().toggleTopLoading(true);
        // Publishes the emptied list without the no-results view, so stale results vanish and an
        // empty list is not reported as no results while loading.
        populateProducts(false);
        callGetProducts();
    }

    void populateProducts(boolean showNoDataFoundIfEmpty)
    {
        getView().toggleNoResultFound(productsResponse.getProducts().size() == 0 && showNoDataFoundIfEmpty);
        products.setValue(productsResponse.getProducts());
    }

    void loadAppliedFiltersCount()
    {
        int count = selectedSearchFilters == null ? 0 : selectedSearchFilters.getTotalFiltersCount();
        getView().setFiltersCount(count);
    }

    public ProductsListResponseModel getPage1ProductsResponse() {
        return page1ProductsResponse;
    }

    public void getNextPageProductsIfNeeded()
    {
        // Example: with 20 products from page 1, reaching the bottom requests page 2; a failure
        // moves page back to 1 so the next scroll retries page 2, and an empty page 2 ends paging.
        if( isLoading || allDataCame || productsResponse.getProducts().size() == 0 )
            return;
        page++;
        getView().togglePaginationLoading(true);
        callGetProducts();
    }

    void updateHeaderText()
    {
        // Exactly one category gives its title; none or several pass null for the activity's
        // generic title.
        if( selectedSearchFilters.getCategories().size() == 1 )
            getView().setHeaderTitle(selectedSearchFilters.getCategories().get(0).getTitle());
        else
            getView().setHeaderTitle(null);
    }

    void hideAllLoadings()
    {
        // A response does not record which loader its request started, so every one is hidden.
        getView().toggleCenterLoading(false);
        getView().togglePaginationLoading(false);
        getView().toggleTopLoading(false);
    }

    public boolean loadCartRelatedInfo()
    {
        // productsResponse is created with the object and never reassigned, so this always updates
        // and returns true.
        if( productsResponse != null )
        {
            cartManager.updateCartRelatedInfoInProductsList(productsResponse.getProducts());
            return true;
        }
        return false;
    }

    public void clearSearchFilters()
    {
        setSelectedSearchFilters(new SearchFiltersSelectionModel());
    }

    public void callGetProducts()
    {
        isLoading = true;
        int minPrice, maxPrice;
        minPrice = Constants.MIN_PRICE_RANGE;
        maxPrice = Constants.MAX_PRICE_RANGE;
        String catsCSV = "", searchText = "", colorsCSV = "", sizesCSV = "";

        // Without a selection the query uses the price range constants and empty strings.
        if( selectedSearchFilters != null ) {
            minPrice = selectedSearchFilters.getMinPrice();
            maxPrice = selectedSearchFilters.getMaxPrice();
            searchText = selectedSearchFilters.getSearchString();
            catsCSV = selectedSearchFilters.getCommaSeparatedCategories();
            colorsCSV = selectedSearchFilters.getCommaSeparatedColors();
            sizesCSV = selectedSearchFilters.getCommaSeparatedSizes();
        }

        if( call != null )
            call.cancel();

        call = service.searchProducts(catsCSV, minPrice, maxPrice, searchText, colorsCSV, sizesCSV, selectedSearchFilters != null ? selectedSearchFilters.getSortBy() : "", page);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<ProductsListResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<ProductsListResponseModel>> call, Response<JsonObjectResponse<ProductsListResponseModel>> response)
            {
                hideAllLoadings();
                // Only a page-1 response becomes the page returned on exit; with exactly one
                // selected category it is tagged with that category's slug.
                if( page == 1 ) {
                    page1ProductsResponse = response.body().getData();
                    if( selectedSearchFilters.getCategories().size() == 1 )
                        page1ProductsResponse.setCategorySlug(selectedSearchFilters.getCategories().get(0).getSlug());
                }
                productsResponse.getProducts().addAll(response.body().getData().getProducts());
                // Cart info is re-applied to the whole list, earlier pages included.
                loadCartRelatedInfo();
                // An empty page marks the end; if it was page 1 the list stays empty and
                // populateProducts shows the no-results view.
                if( response.body().getData().getProducts().size() == 0 )
                    allDataCame = true;
                populateProducts(true);
                isLoading = false;
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<ProductsListResponseModel>> call, Throwable t)
            {
                // A call cancelled for a newer query leaves the newer request's state alone.
                // Otherwise clears every loader, takes back the failed page and allows the next
                // request.
                if( call.isCanceled() )
                    return;
                hideAllLoadings();
                if( page > 1 )
                    page--;
                isLoading = false;
            }
        });
    }
}
