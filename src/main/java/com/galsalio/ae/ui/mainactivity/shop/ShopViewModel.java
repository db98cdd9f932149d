/*
 * Loads the product catalogue page by page from the API and hands it to the shop screen.
 * callGetProducts requests the current page; the first response becomes productsResponse, is
 * cached through the view and published on the products LiveData, while later pages are appended
 * to that same list and the view is only told to redraw. isLoading blocks overlapping requests and
 * allDataCame stops paging once the list holds totalProducts items. Cart details are merged into
 * the products after each response and again through loadCartRelatedInfo.
 */
package com.galsalio.ae.ui.mainactivity.shop;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.response.ProductsListResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.product.model.ProductModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopViewModel extends BaseViewModel<IShopFragment> {
    private ProductsListResponseModel productsResponse;
    private ApiService service = ServiceGenerator.createService(ApiService.class);
    private MutableLiveData<ArrayList<ProductModel>> products;
    CartManager cartManager;
    /**
     * Last page requested; loadNextPageProducts raises it before the call and a failed pagination
     * call lowers it again.
     */
    int page = 1;
    boolean isLoading = false;
    boolean allDataCame = false;

    public ShopViewModel() {
        products = new MutableLiveData<>();
    }

    public void initialize() {
        // cartManager is only set here, so initialize must run before loadCartRelatedInfo can
        // reach it.
        cartManager = new CartManager(getView().getViewActivity());
        // Kept on the activity, so a recreated tab goes on from the page it reached, unless the
        // cached list was replaced meanwhile.
        if (getView().getProductsData() != productsResponse) {
            page = 1;
            allDataCame = false;
        }
        productsResponse = getView().getProductsData();
        // A response cached on the activity skips the network call, and so does a first page that
        // an earlier view of this tab still waits for.
        if (productsResponse == null) {
            if (!isLoading) callGetProducts();
        } else {
            loadData();
        }
    }

    public LiveData<ArrayList<ProductModel>> getProducts() {
        return products;
    }

    private void loadData() {
        loadProducts();
    }

    void loadProducts() {
        // Publishes the response's own list object; later pages are added to that object rather
        // than emitted again.
        products.setValue(productsResponse.getProducts());
    }

    public boolean loadCartRelatedInfo() {
        if (productsResponse != null) {
            cartManager.updateCartRelatedInfoInProductsList(productsResponse.getProducts());
            return true;
        }
        return false;
    }

    public void loadNextPageProducts() {
        if (!isLoading && !allDataCame) {
            page = page + 1;
            callGetProducts();
        }
    }

    public void callGetProducts() {
        isLoading = true;
        // Page 1 shows the full loading view, while page 3, for example, shows only the pagination
        // bar.
        boolean isPaginationCall = page > 1;
        getView().toggleLoading(true, isPaginationCall);
        Call<JsonObjectResponse<ProductsListResponseModel>> call = service.getAllProducts(page);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<ProductsListResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<ProductsListResponseModel>> call, Response<JsonObjectResponse<ProductsListResponseModel>> response) {
                getView().toggleLoading(false, isPaginationCall);
                // Only the first response is kept whole; later ones add just their products, so
                // totalProducts and other fields stay as the first page gave them.
                if (productsResponse == null) {
                    productsResponse = response.body().getData();
                } else {
                    productsResponse.getProducts().addAll(response.body().getData().getProducts());
                }
                loadCartRelatedInfo();
                // With 45 total and 15 per page, the list reaches 45 after page 3, so allDataCame
                // turns true and no further page is requested.
                allDataCame = productsResponse.getProducts().size() >= productsResponse.getTotalProducts();
                if (page == 1) {
                    // Only the first page is cached on the activity and published; later pages
                    // reach the screen through the shared list and refreshProductsList.
                    getView().setProductsData(productsResponse);
                    loadData();
                } else {
                    getView().refreshProductsList();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<ProductsListResponseModel>> call, Throwable t) {
                getView().toggleLoading(false, isPaginationCall);
                getView().showErrorMessage();
                // Cleared on failure too, and the failed page taken back, so the next scroll to
                // the bottom requests it again.
                if (isPaginationCall) page = page - 1;
                isLoading = false;
            }
        });
    }
}
