/*
 * Loads the wishlist page by page from the API into one list it shares with the screen, and
 * removes items first on the server and then locally. page, isLoading and allDataCame track
 * pagination. initialize resets them and loads page 1, and loadNextPageProducts moves to the next
 * page only when no load is running and not every item has come. Each change to the list is
 * published again through LiveData, and the view is told when to show loading and empty views.
 */
package com.galsalio.ae.ui.profile.wishlist;

import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.response.WishlistItemsResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.utils.Constants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishlistViewModel extends BaseViewModel<IWishlistActivity> {

    /**
     * Shared with the adapter and the LiveData, so it must be changed in place with clear, addAll
     * or remove and never replaced, or the adapter would keep showing a stale list.
     */
    ArrayList<ProductModel> wishList = new ArrayList<>();
    private MutableLiveData<ArrayList<ProductModel>> wishListLiveData = new MutableLiveData<>();
    private ApiService service = ServiceGenerator.createService(ApiService.class);

    /**
     * Pages are 1-based; page 1 is the first load and any higher page counts as pagination.
     */
    int page = 1;
    boolean isLoading = false;
    boolean allDataCame = false;

    void initialize() {
        page = 1;
        isLoading = false;
        allDataCame = false;
        wishList.clear();
        // Publishing the emptied list clears the rows on screen before the page 1 response
        // arrives.
        wishListLiveData.setValue(wishList);
        loadWishList();
    }

    public MutableLiveData<ArrayList<ProductModel>> getWishListLiveData() {
        return wishListLiveData;
    }

    public ArrayList<ProductModel> getWishList() {
        return wishList;
    }

    public void loadWishList() {
        callGetWishList(getAuthToken());
    }

    public void loadNextPageProducts() {
        // For example, while page 2 is loading, another scroll to the bottom is ignored, so the
        // same page is never requested twice at once.
        if (!isLoading && !allDataCame) {
            page++;
            loadWishList();
        }
    }

    public void removeFromWishlist(int adapterPosition) {
        // The local removal happens later by wishlist id, not by position, so the request is tied
        // to the item even if the list changes while it runs.
        callRemoveFromWishlist(getAuthToken(), wishList.get(adapterPosition).getWishlistId());
    }

    public void removeFromLocalWishlist(String wishlistId) {
        // The loop breaks straight after remove, because going on iterating after changing an
        // ArrayList would throw ConcurrentModificationException; only the first item with that id
        // is removed.
        for (ProductModel product : wishList) {
            if (product.getWishlistId().equals(wishlistId)) {
                wishList.remove(product);
                break;
            }
        }
        wishListLiveData.setValue(wishList);
        // Removing the last item shows the empty view.
        getView().toggleNoDataFoundView(wishList.size() == 0);
    }

    /*
     * API Methods
     * */

    public void callGetWishList(String token) {
        isLoading = true;
        // Captured when the request is sent, so the callbacks hide the right indicator and know
        // whether to take the page back.
        final boolean isPaginationCall = page > 1;
        getView().toggleLoading(true, isPaginationCall);
        Call<JsonObjectResponse<WishlistItemsResponseModel>> call = service.getWishList(token, page);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<WishlistItemsResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<WishlistItemsResponseModel>> call, Response<JsonObjectResponse<WishlistItemsResponseModel>> response) {
                getView().toggleLoading(false, isPaginationCall);
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    WishlistItemsResponseModel data = response.body().getData();

                    wishList.addAll(data.getProducts());
                    wishListLiveData.setValue(wishList);
                    // The next page stops once the loaded count reaches the server total, for
                    // example pages of 10, 10 and 5 against a total of 25 give 25 >= 25.
                    allDataCame = wishList.size() >= data.getTotalProducts();
                } else if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS_201) && wishList.size() == 0) {
                    getView().toggleNoDataFoundView(true);
                }
                // Reset on every response so the next scroll to the bottom can load again.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<WishlistItemsResponseModel>> call, Throwable t) {
                getView().toggleLoading(false, isPaginationCall);
                getView().showErrorMessage();
                // Taking back the failed page and resetting isLoading lets a later scroll to the
                // bottom request it again.
                if (isPaginationCall) page--;
                isLoading = false;
            }
        });
    }


    public void callRemoveFromWishlist(String token, final String wishlistId) {
        // A blocking dialog stays up until the removal call answers.
        getView().toggleNonCancelableLoading(true);
        Call<JsonObjectResponse> call = service.removeFromWishList(token, wishlistId);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse>() {
            @Override
            public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                getView().toggleNonCancelableLoading(false);
                // Only the success code removes the item locally; any other code just closes the
                // dialog.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS))
                    removeFromLocalWishlist(wishlistId);
            }

            @Override
            public void onFailure(Call<JsonObjectResponse> call, Throwable t) {
                getView().toggleNonCancelableLoading(false);
                getView().showErrorMessage();
            }
        });
    }
}
