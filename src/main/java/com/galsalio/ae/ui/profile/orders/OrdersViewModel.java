/*
 * Loads the user's orders page by page from the server and collects them in ordersList, which the
 * activity's adapter displays. page, isLoading and allDataCame together control paging: a next
 * page is requested only when no request is running and fewer orders have arrived than the
 * server's total. Each successful response appends its orders and publishes the same list again
 * through ordersLiveData.
 */
package com.galsalio.ae.ui.profile.orders;

import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.response.OrdersResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.profile.orders.model.OrderModel;
import com.galsalio.ae.utils.Constants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersViewModel extends BaseViewModel<IOrdersActivity> {
    /**
     * This list is shared with the adapter. It is only ever appended to and never replaced, so the
     * adapter's reference stays valid.
     */
    ArrayList<OrderModel> ordersList = new ArrayList<>();
    private MutableLiveData<ArrayList<OrderModel>> ordersLiveData = new MutableLiveData<>();
    private ApiService service = ServiceGenerator.createService(ApiService.class);

    /**
     * The 1-based number of the most recently requested page.
     */
    int page = 1;
    boolean isLoading = false;
    boolean allDataCame = false;

    void initialize() {
        loadOrdersList();
    }

    public MutableLiveData<ArrayList<OrderModel>> getOrdersLiveData() {
        return ordersLiveData;
    }

    public ArrayList<OrderModel> getOrdersList() {
        return ordersList;
    }

    public void loadOrdersList() {
        callGetOrdersList(getAuthToken());
    }

    /**
     * page is raised before the request. After page 1, reaching the end requests page 2, and if
     * that request fails, onFailure sets page back to 1.
     */
    public void loadNextPageOrders() {
        if (!isLoading && !allDataCame) {
            page++;
            loadOrdersList();
        }
    }

    public void callGetOrdersList(String authToken) {
        isLoading = true;
        // Captured for each request, so the callbacks hide the right indicator and know whether to
        // take the page back.
        boolean isPagination = page > 1;
        getView().toggleLoading(true, isPagination);
        Call<JsonObjectResponse<OrdersResponseModel>> call = service.getOrders(authToken,page);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<OrdersResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<OrdersResponseModel>> call, Response<JsonObjectResponse<OrdersResponseModel>> response) {
                getView().toggleLoading(false, isPagination);
                // Both codes are treated as carrying order data.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS) || response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS_201)) {
                    try {
                        OrdersResponseModel ordersListResponseModel = response.body().getData();
                        ordersList.addAll(ordersListResponseModel.getOrders());
                        ordersLiveData.setValue(ordersList);
                        // With 10 orders per page and a total of 20, this becomes true after the
                        // second page (20 >= 20); with a total of 25 it stays false.
                        allDataCame = ordersList.size() >= ordersListResponseModel.getTotalProducts();
                    } catch (Exception exception) {

                    }
                }
                // isLoading is cleared whatever code came back. The no-data view is shown only if
                // the list is still empty after this response.
                isLoading = false;
                getView().toggleNoDataFoundView(ordersList.size()==0);
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<OrdersResponseModel>> call, Throwable t) {
                getView().toggleLoading(false, isPagination);
                getView().showErrorMessage();
                // The failed page is taken back, so the next scroll to the end requests it again.
                if (isPagination) page--;
                isLoading = false;
            }
        });
    }

}
