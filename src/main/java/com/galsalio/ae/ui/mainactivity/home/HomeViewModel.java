/*
 * Loads the home feed and splits it into four LiveData lists that HomeFragment observes, and works
 * out which loyalty panel to show. initialize reuses a feed cached by the view when one exists;
 * otherwise it requests the feed for the current user id with an empty session id. A successful
 * response is stored, marked with cart state, handed back to the view for caching, and then
 * published. Every step reaches the UI through getView(), so setView must precede initialize.
 */
package com.galsalio.ae.ui.mainactivity.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.response.HomeFeedResponseModel;
import com.galsalio.ae.api.model.response.SessionIdResponseModel;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.mainactivity.home.featured.FeaturedItemModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeViewModel extends BaseViewModel<IHomeFragment> {

    /**
     * Stays null until a cached or fetched feed is assigned, and loadCartRelatedInfo uses that
     * null as its "nothing loaded" signal.
     */
    private HomeFeedResponseModel homeFeedResponse;
    private ApiService service = ServiceGenerator.createService(ApiService.class);
    final String TYPE_SESSION_ID = "getSessionID";
    private MutableLiveData<ArrayList<FeaturedItemModel>> featuredItems = new MutableLiveData<>();
    private MutableLiveData<ArrayList<CategoryModel>> categories = new MutableLiveData<>();
    private MutableLiveData<ArrayList<ProductModel>> bestSellingProducts = new MutableLiveData<>();
    private MutableLiveData<ArrayList<ProductModel>> recommendedProducts = new MutableLiveData<>();

    CartManager cartManager;

    public HomeViewModel() {

    }

    public void initialize(){
        // cartManager is created only here, so loadCartRelatedInfo relies on initialize having run
        // first.
        cartManager = new CartManager(getView().getViewActivity());
        homeFeedResponse = getView().getHomeFeedData();
        if(homeFeedResponse==null) {
            loadDataFromServer();
        }else{
            loadData();
        }
    }

    public LiveData<ArrayList<FeaturedItemModel>> getFeaturedItems() {
        return featuredItems;
    }

    public LiveData<ArrayList<CategoryModel>> getCategories() {
        return categories;
    }

    public LiveData<ArrayList<ProductModel>> getBestSellingProducts() {
        return bestSellingProducts;
    }

    public LiveData<ArrayList<ProductModel>> getRecommendedProducts() {
        return recommendedProducts;
    }

    /**
     * setValue delivers synchronously and, by the LiveData contract, must be called on the main
     * thread.
     */
    private void loadData(){
      loadFeaturedItems();
      loadCategories();
      loadBestSellingProducts();
      loadRecommendedProducts();

    }

    void loadFeaturedItems(){
        featuredItems.setValue(homeFeedResponse.getFeaturedProducts());
    }

    void loadCategories(){
        categories.setValue(homeFeedResponse.getCategories());
    }

    void loadBestSellingProducts(){
        bestSellingProducts.setValue(homeFeedResponse.getBestSellingProducts());
    }

    /**
     * The recommended section is fed from the feed's trending products.
     */
    void loadRecommendedProducts(){
        recommendedProducts.setValue(homeFeedResponse.getTrendingProducts());
    }

    /**
     * A logged-out user gets the join layout. Otherwise the points are cast to float before
     * dividing, so the result is not truncated by integer division; with a rate of 10, 25 points
     * would give 2.5.
     */
    void loadLoyaltyPoints(){
        PrefManager pref = new PrefManager(getView().getViewActivity());
        if(!pref.isUserLoggedIn()){
            getView().showJoinInLoyaltyLayout();
        }else{
            User user = pref.getCurrentUser();
            float balance = (float) user.getLoyaltyPoints() / Constants.LOYALTY_POINTS_RATE;
            getView().showLoyaltyPointsLayoutAndPoints(Utils.getNameInitials(user.getName()), user.getName(), user.getLoyaltyPoints(), balance);
        }
    }

    /**
     * Marks cart state in the trending and best-selling product lists and returns whether a feed
     * was present to update.
     */
    public boolean loadCartRelatedInfo(){
        if(homeFeedResponse!=null) {
            cartManager.updateCartRelatedInfoInProductsList(homeFeedResponse.getTrendingProducts());
            cartManager.updateCartRelatedInfoInProductsList(homeFeedResponse.getBestSellingProducts());
            return true;
        }
        return false;
    }

    /**
     * Requests the feed with an empty session id, identifying the user only by the stored customer
     * id.
     */
    void loadDataFromServer() {
        PrefManager pref = new PrefManager(getView().getViewActivity());

        callGetHomeFeed("", pref.getCurrentUserId());

    }

    /**
     * Fetches a session id, saves it to preferences, then requests the feed with that id and an
     * empty customer id. The loading view is hidden on both success and failure.
     */
    public void loadSessionId(){
        getView().toggleLoading(true);
        Call<JsonObjectResponse<SessionIdResponseModel>> call = service.getSessionId(TYPE_SESSION_ID);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<SessionIdResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<SessionIdResponseModel>> call, Response<JsonObjectResponse<SessionIdResponseModel>> response) {
                getView().toggleLoading(false);

                SessionIdResponseModel model = response.body().getData();
                String sessionId = model.getSessionId();

                PrefManager pref = new PrefManager(getView().getViewActivity());
                pref.setSessionId(sessionId);

                callGetHomeFeed(sessionId,"");
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<SessionIdResponseModel>> call, Throwable t) {
                getView().showErrorMessage();
                getView().toggleLoading(false);
            }
        });
    }

    /**
     * Shows loading, then requests the feed with the "app" channel value. On success, cart info is
     * applied before the feed is cached on the view and published, so every consumer sees lists
     * that already carry cart state.
     */
    public void callGetHomeFeed(String sessionId, String customerId) {
        getView().toggleLoading(true);
        Call<JsonObjectResponse<HomeFeedResponseModel>> call = service.getHomeFeed(sessionId, customerId, "app");

        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<HomeFeedResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<HomeFeedResponseModel>> call, Response<JsonObjectResponse<HomeFeedResponseModel>> response) {
                getView().toggleLoading(false);
                homeFeedResponse = response.body().getData();

                loadCartRelatedInfo();
                getView().setHomeFeedData(homeFeedResponse);

                loadData();


            }

            @Override
            public void onFailure(Call<JsonObjectResponse<HomeFeedResponseModel>> call, Throwable t) {
                // On failure the stored feed is left unchanged and no lists are published, so the
                // sections stay hidden.
                getView().toggleLoading(false);
                getView().showErrorMessage();
            }
        });
    }

}
