/*
 * Holds the main screen's cached data and its network calls, and reports back through the
 * IMainActivity view set with setView. Setting the home feed starts loadDataInBackground, which
 * fires several requests and a cart reload. Each response writes only its own field or preference,
 * so the order in which they return does not matter. Deep links are matched by their last path
 * segment and either open a screen directly or are resolved on the server as a product or
 * category. The popup response also carries loyalty points, the card payment gateway and
 * per-country ad and WhatsApp flags, and all of these are saved to preferences.
 */
package com.galsalio.ae.ui.mainactivity.activity;

import android.net.Uri;
import android.util.Log;

import com.galsalio.ae.api.model.OneTimePopupModel;
import com.galsalio.ae.api.model.response.AdCountry;
import com.galsalio.ae.api.model.response.CategoriesListResponseModel;
import com.galsalio.ae.api.model.response.GetProductOrCategoryBySlugResponseModel;
import com.galsalio.ae.api.model.response.GetStopDatesResponseModel;
import com.galsalio.ae.api.model.response.HomeFeedResponseModel;
import com.galsalio.ae.api.model.response.ProductsListResponseModel;
import com.galsalio.ae.api.model.response.SearchFiltersResponseModel;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.manager.admob.AdmobManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.GeoLocationUtils.GeoLocationUtils;
import com.galsalio.ae.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityViewModel extends BaseViewModel<IMainActivity> {

    private HomeFeedResponseModel homeFeedResponse;
    private CategoriesListResponseModel categoriesResponse;
    private SearchFiltersResponseModel filtersResponse;
    /**
     * Holds one products response per category slug; setProductsData keeps at most one entry for
     * each slug.
     */
    private ArrayList<ProductsListResponseModel> productsResponseList = new ArrayList<>();
    /**
     * Filled from the popup response and used as the address for the country lookup.
     */
    String currentIPAddress = "";

    /**
     * One service per view model, shared by all of its calls.
     */
    private ApiService service = ServiceGenerator.createService(ApiService.class);

    /**
     * Deep-link keys: the first two are matched against the last path segment, and the other two
     * are query-parameter names. All comparisons are case-sensitive.
     */
    private final String KEY_RESET_PASSWORD = "reset-password";
    private final String KEY_PAY = "Pay";
    private final String KEY_TOKEN = "Token";
    private final String KEY_ORDER = "o";


    public HomeFeedResponseModel getHomeFeedData() {
        return homeFeedResponse;
    }

    public void loadLastSavedCardPaymentGateway(){
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        String savedGateway = prefManager.getCardPaymentGateway();
        // An empty or missing saved value leaves the current global gateway as it is. The popup
        // response later overwrites it with the server's value.
        if (!Utils.isEmpty(savedGateway)) Constants.CARD_PAYMENT_GATEWAY = savedGateway;
    }

    public void setHomeFeedData(HomeFeedResponseModel homeFeedResponse) {
        this.homeFeedResponse = homeFeedResponse;
        // Every new home feed refetches all background data, not only the first one.
        loadDataInBackground();
    }

    public CategoriesListResponseModel getCategoriesData() {
        return categoriesResponse;
    }

    public void setCategoriesData(CategoriesListResponseModel categoriesResponse) {
        this.categoriesResponse = categoriesResponse;
    }

    public void loadDataInBackground(){
        callGetAllProducts();
        callGetCategories();
        callGetAllFilters();
        callGetStatesList();
        callGetOneTimePopup();
        callGetStopDates();
        // Only a successful cart reload refreshes the badge. Errors and a logged-out user leave
        // the badge as it was, and any exception thrown by the view is swallowed.
        reloadCart(false, new CartManager.CartManagerListener() {
            @Override
            public void onSuccess() {
                try{
                    getView().updateCartBadgeCount();
                }catch(Exception e){}
            }

            @Override
            public void onError() {
            }
        });
    }

    public void reloadCart(boolean refresh, CartManager.CartManagerListener listener){
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        // If only user logged in, call cart apis, else do nothing
        if(prefManager.isUserLoggedIn()){
            CartManager cartManager = new CartManager(getView().getViewActivity());
            // refresh is passed through to CartManager as given. When no user is logged in,
            // nothing is called, including the listener.
            cartManager.callGetCartItems(getAuthToken(), refresh, listener);
        }
    }

    public ProductsListResponseModel getProductsData(String categorySlug) {
        // A linear search that returns the first entry whose slug equals the argument, or null if
        // none does.
        for(ProductsListResponseModel responseModel : productsResponseList){
            if(responseModel.getCategorySlug().equals(categorySlug)){
                return responseModel;
            }
        }
        return null;
    }

    void handleDeepLink(Uri data){
        // A null link, or one whose last path segment is empty, is ignored.
        if(data != null && !Utils.isEmpty(data.getLastPathSegment())){
            String slug = data.getLastPathSegment();

            // For example, a link ending in /reset-password?Token=abc opens password reset with
            // token abc, and one ending in /Pay?o=42 opens the pay link for order 42.
            if(slug.equals(KEY_RESET_PASSWORD)){
                String token = data.getQueryParameter(KEY_TOKEN);
                getView().openResetPasswordActivity(token);

            } else if(slug.equals(KEY_PAY)){
                String orderId = data.getQueryParameter(KEY_ORDER);
                getView().openPayLinkActivity(orderId);

            } else if(slug.equals(Constants.allFlowersPageSlug)){
                getView().openAllFlowersFragment();

            } else if(slug.equals(Constants.cartPageSlug)){
                getView().openCartFragment();

            } else {
                // Any other segment is treated as a product or category slug and resolved on the
                // server.
                callGetProductOrCategoryBySlug(slug);
            }
        }
    }

    public ProductsListResponseModel getProductsData() {
        // The entry stored under the empty string is the one that search and order history
        // receive.
        return getProductsData("");
    }

    public void setProductsData(ProductsListResponseModel productsModel) {
        try{
            // If a response for slug s is already cached, it is removed before the new one is
            // added, so the list never holds two entries for one slug. A null model throws inside
            // the try, and nothing is stored.
            ProductsListResponseModel existingProductResponseForSlug = getProductsData(productsModel.getCategorySlug());
            if(existingProductResponseForSlug != null){
                productsResponseList.remove(existingProductResponseForSlug);
            }
            productsResponseList.add(productsModel);
        }catch (Exception e){}
    }

    public SearchFiltersResponseModel getFiltersData() {
        return filtersResponse;
    }

    public void setFiltersData(SearchFiltersResponseModel filtersResponse) {
        this.filtersResponse = filtersResponse;
    }

    // region: APIs

    void callGetAllProducts(){
        // The response goes through setProductsData, so it replaces any cached entry with the same
        // slug. A failure leaves the cache as it was.
        Call<JsonObjectResponse<ProductsListResponseModel>> call = service.getAllProducts(1);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<ProductsListResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<ProductsListResponseModel>> call, Response<JsonObjectResponse<ProductsListResponseModel>> response) {
                setProductsData(response.body().getData());
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<ProductsListResponseModel>> call, Throwable t) {
            }
        });
    }

    void callGetCategories(){
        Call<JsonObjectResponse<CategoriesListResponseModel>> call = service.getCategoriesList();
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<CategoriesListResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<CategoriesListResponseModel>> call, Response<JsonObjectResponse<CategoriesListResponseModel>> response) {
             // Overwrites the cached categories; a failure keeps the old ones.
             categoriesResponse = response.body().getData();
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<CategoriesListResponseModel>> call, Throwable t) {

            }
        });
    }

    void callGetAllFilters(){
        Call<JsonObjectResponse<SearchFiltersResponseModel>> call = service.getAllFilters();
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<SearchFiltersResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<SearchFiltersResponseModel>> call, Response<JsonObjectResponse<SearchFiltersResponseModel>> response) {
                // Overwrites the cached filters; a failure keeps the old ones.
                filtersResponse = response.body().getData();
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<SearchFiltersResponseModel>> call, Throwable t) {

            }
        });
    }

    void callGetProductOrCategoryBySlug(String slug){
        Log.e("callproductcalled","yes called");
        // The loading dialog is shown before the request and hidden in both callbacks, so it does
        // not stay up after a failure.
        getView().toggleLoading(true);
        Call<JsonObjectResponse<GetProductOrCategoryBySlugResponseModel>> call = service.getProductAndCategoryBySlug(slug);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<GetProductOrCategoryBySlugResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<GetProductOrCategoryBySlugResponseModel>> call, Response<JsonObjectResponse<GetProductOrCategoryBySlugResponseModel>> response) {
                getView().toggleLoading(false);
                String code = response.body().getCode();
                // Only the two success codes checked here count. A product takes precedence over a
                // category, and a response with neither opens nothing.
                if(code.equals(Constants.RESPONSE_CODE_SUCCESS_201) || code.equals(Constants.RESPONSE_CODE_SUCCESS_202)) {
                    ProductModel productModel = response.body().getData().getProduct();
                    CategoryModel categoryModel = response.body().getData().getCategory();

                    if(productModel != null){
                        getView().openProductDetailActivity(productModel);
                    } else if(categoryModel != null){
                        getView().openCategoryActivity(categoryModel);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<GetProductOrCategoryBySlugResponseModel>> call, Throwable t) {
                getView().toggleLoading(false);
            }
        });
    }

    void callGetOneTimePopup(){
        Call<JsonObjectResponse<OneTimePopupModel>> call = service.getOneTimePopup(getAuthToken());
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<OneTimePopupModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<OneTimePopupModel>> call, Response<JsonObjectResponse<OneTimePopupModel>> response) {
                String code = response.body().getCode();
                // Any other code skips the popup and leaves the loyalty points, gateway and ad
                // flags unchanged.
                if(code.equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    OneTimePopupModel popupModel = response.body().getData();

                    // Update Loyalty points
                    try{
                        int loyaltyPoints = popupModel.getLoyaltyPoints();
                        // The cast to float comes before the division so fractions survive: with a
                        // rate of 100, 250 points give 2.5 rather than 2.
                        float loyaltyAmount = (float) loyaltyPoints / Constants.LOYALTY_POINTS_RATE;
                        PrefManager prefManager = new PrefManager(getView().getViewActivity());
                        prefManager.setCurrentUserLoyaltyPoints(loyaltyPoints);
                        User user = prefManager.getCurrentUser();
                        getView().updateLoyaltyPoints(Utils.getNameInitials(user.getName()), user.getName(), loyaltyPoints, loyaltyAmount);
                        // The popup is shown only when the server marks it active, but the points
                        // above are saved either way.
                        if(popupModel.isActive()){
                            getView().showOneTimePopup(popupModel.getTitle(), popupModel.getText(), popupModel.getButtonText());
                        }
                        // Save payment gateway
                        Constants.CARD_PAYMENT_GATEWAY = popupModel.getPaymentGateway();
                        // If an earlier step in this block throws, for example when no user is
                        // saved, the gateway is not updated and keeps its last value.
                        prefManager.setCardPaymentGateway(Constants.CARD_PAYMENT_GATEWAY);
                    }catch(Exception e){}

                    // Update is ad visible / whatsapp visible states
                    try{
                        // This block has its own try, so a failure in the loyalty block above does
                        // not stop the ad and WhatsApp update.
                        PrefManager prefManager = new PrefManager(getView().getViewActivity());
                        // The address must be stored before the country lookup below, which reads
                        // currentIPAddress.
                        currentIPAddress = popupModel.getIpAddress();

                        ArrayList<AdCountry> adExclusionList = popupModel.getAdsExcludingCountries();
                        prefManager.updateAdsExcludedCountriesList(adExclusionList);
                        checkIfShouldLoadAdsAndShowWhatsappButton(adExclusionList);
                    }catch (Exception e){}
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<OneTimePopupModel>> call, Throwable t) {

            }
        });
    }

    void checkIfShouldLoadAdsAndShowWhatsappButton(ArrayList<AdCountry> adExclusionList){
        Log.e("yess", "checkIfShouldLoadAds called");
        GeoLocationUtils geoLocationUtils = new GeoLocationUtils();
        geoLocationUtils.setCallback(countryCode -> {
            // These defaults apply when the country matches no entry: ads and intense ads are on,
            // and both WhatsApp buttons are off.
            boolean showAds = true, showWhatsappButton = false, showWhatsappButtonInSettings = false, showIntenseAds = true;

            for(AdCountry adCountry : adExclusionList){
                // The first matching entry sets all four flags at once. For example, a country
                // listed with showAds false gets no ads and no SDK start.
                if(countryCode.equals(adCountry.getCountryCode())){
                    showAds = adCountry.getShowAds();
                    showIntenseAds = adCountry.getShowIntenseAds();
                    showWhatsappButton = adCountry.getWhatsappButton();
                    showWhatsappButtonInSettings = adCountry.getWhatsappButtonInSettings();
                    break;
                }
            }

            PrefManager prefManager = new PrefManager(getView().getViewActivity());
            // The flags are saved first, then the main screen's WhatsApp button follows the new
            // value.
            prefManager.setAdFlags(showAds, showIntenseAds, showWhatsappButton, showWhatsappButtonInSettings);
            getView().toggleWhatsappButton(showWhatsappButton);

            if(showAds){
                // The ad SDK is started only when ads are allowed for this country.
                AdmobManager.initializeSDK(getView().getViewActivity());
            }
        });
        // The callback is set above, before this lookup starts. The lookup uses the address saved
        // from the popup response.
        geoLocationUtils.getCountryFromApi(currentIPAddress);
    }

    void callGetStopDates(){
        Call<JsonObjectResponse<GetStopDatesResponseModel>> call = service.getStopDates();
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<GetStopDatesResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<GetStopDatesResponseModel>> call, Response<JsonObjectResponse<GetStopDatesResponseModel>> response) {
                String code = response.body().getCode();
                PrefManager prefManager = new PrefManager(getView().getViewActivity());
                // The plain success code saves the dates and the 201 code clears them. Any other
                // code, or a failure, leaves the saved dates unchanged.
                if(code.equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    prefManager.setStopDates(response.body().getData().getDates());
                } else if(code.equals(Constants.RESPONSE_CODE_SUCCESS_201)){
                    prefManager.setStopDates(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<GetStopDatesResponseModel>> call, Throwable t) {

            }
        });
    }

    //endregion
}
