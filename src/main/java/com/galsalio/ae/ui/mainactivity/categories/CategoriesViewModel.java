/*
 * Supplies categories to an ICategoriesFragment through LiveData. initialize() reuses data already
 * held by the view when it has any, and otherwise fetches from the API. A successful fetch is
 * handed back to the view for storage and then published.
 */
package com.galsalio.ae.ui.mainactivity.categories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.response.CategoriesListResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.ui.generic.BaseViewModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesViewModel extends BaseViewModel<ICategoriesFragment> {

    private ApiService service;
    private CategoriesListResponseModel categoriesResponse;
    private MutableLiveData<ArrayList<CategoryModel>> categories;

    public CategoriesViewModel() {
        super();
        service = ServiceGenerator.createService(ApiService.class);
        categories = new MutableLiveData<>();
    }

    public void initialize() {
        categoriesResponse = getView().getCategoriesData();
        // Only null triggers a network call; any stored response is reused as is.
        if (categoriesResponse == null) {
            callGetCategories();
        }
        else {
            loadData();
        }
    }

    public LiveData<ArrayList<CategoryModel>> getCategories() {
        return categories;
    }

    private void loadData() {
        loadCategories();
    }

    void loadCategories() {
        categories.setValue(categoriesResponse.getCategories());
    }

    public void callGetCategories() {

        getView().toggleLoading(true);
        Call listCall = service.getCategoriesList();
        APIHelper.enqueueWith(getView().getViewActivity(), listCall, new Callback<JsonObjectResponse<CategoriesListResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<CategoriesListResponseModel>> call, Response<JsonObjectResponse<CategoriesListResponseModel>> response) {
                getView().toggleLoading(false);
                // Stored on the view before being published, so a later initialize() takes the
                // cached path.
                categoriesResponse = response.body().getData();
                getView().setCategoriesData(categoriesResponse);
                loadData();
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<CategoriesListResponseModel>> call, Throwable t) {
                getView().toggleLoading(false);
                // The categories LiveData keeps its earlier value, which may be none.
                getView().showErrorMessage();
            }
        });
    }
}
