/*
 * Backs the product detail screen: initialize stores the product, fills the image slider through a
 * LiveData list, shows the offer timer and starts server requests whose callbacks push results
 * back to the view. The product field starts as the passed model and is replaced by the fetched
 * detail, and cart counts are merged in from CartManager both times. Wishlist state lives in a
 * flag and the server's wishlist id: the presence check sets them, add and remove update them, and
 * addRemoveFromWishList picks its call from the flag.
 */
package com.galsalio.ae.ui.product.detail;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.AddToWishListResponseModel;
import com.galsalio.ae.api.model.response.IsProductPresentInMyWishListResponseModel;
import com.galsalio.ae.api.model.response.ProductDetailResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButtonListener;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.product.detail.media.ProductMediaModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailViewModel extends BaseViewModel<IProductDetailActivity> implements AddToCartButtonListener, CartManager.CartManagerListener {
    private ProductModel product;
    /**
     * True only after the server reports the product in the wishlist; decides whether
     * addRemoveFromWishList removes or adds.
     */
    boolean isProductAlreadyPresentIntoWishList = false;
    /**
     * Id the remove request sends; empty until the presence check or an add sets it, and reset to
     * empty after a successful remove.
     */
    String wishListId = "";
    CartManager cartManager;

    /**
     * Needs an attached view, since every step reads getView(). Cart info is merged into the
     * product before the view first populates it, so the counter starts at the stored cart count.
     * Logged-out users get showWishListButton(false) and no wishlist request.
     */
    public void initialize(ProductModel productModel){
        product = productModel;
        cartManager= new CartManager(getView().getViewActivity());
        cartManager.updateCartRelatedInfoInProduct(product);
        loadProductMedia();
        getView().populateProduct(productModel);
        onTimerTick();
        getProductDetails();
        if(amILoggedIn()){
            callIfProductPresentInMyWishList(getAuthToken());
        }else{
            getView().showWishListButton(false);
        }
    }

    private ApiService service = ServiceGenerator.createService(ApiService.class);

    private MutableLiveData<ArrayList<ProductMediaModel>> productMedia = new MutableLiveData<>();
    public LiveData<ArrayList<ProductMediaModel>> getProductMedia(){
        return productMedia;
    }

    /**
     * Builds one slider entry per image URL, indexed by position and marked as not a video; for
     * images [a, b] it posts entries 0 and 1. setValue must run on the main thread.
     */
    void loadProductMedia(){
        ArrayList<ProductMediaModel> data = new ArrayList<>();
        ArrayList<String> detailedImageList = product.getImages();
        for(int i=0; i<detailedImageList.size(); i++){
            data.add(new ProductMediaModel(i, detailedImageList.get(i), false));
        }
        productMedia.setValue(data);
    }

    boolean amILoggedIn(){
        return new PrefManager(getView().getViewActivity()).isUserLoggedIn();
    }

    public void shareProduct(){
        Utils.shareProduct(getView().getViewActivity(), product.getSlug());
    }

    public void orderByWhatsapp(){
        String message = getView().getViewActivity().getResources().
                getString(R.string.help_inquire_product, "https://flowershop.example/"+product.getSlug());
        Utils.sendWhatsappMessage(getView().getViewActivity(), message);
    }

    /**
     * Sends logged-out users to login without a request; otherwise the cached flag picks add or
     * remove.
     */
    public void addRemoveFromWishList(){
        if(!amILoggedIn()){
            getView().openLoginActivity();
        }else{
            if(isProductAlreadyPresentIntoWishList){
                callRemoveFromWishlist(getAuthToken());
            }else{
                callAddToWishlist(getAuthToken());
            }
        }

    }

    /**
     * Shows the countdown only while the offer expiry lies after now; with expiry 10:05 and now
     * 10:00 the view gets both times. A null expiry throws inside and is swallowed, leaving the
     * timer visibility unchanged.
     */
    public void onTimerTick(){
        try {
            Date date = new Date();
            if (product.getOfferExpiryTime().compareTo(date)>0) {
                getView().toggleTimerVisibility(true);
                getView().setExpiryTime(product.getOfferExpiryTime(), date);
            } else {
                getView().toggleTimerVisibility(false);
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Cart events pass the target count to addRemoveProductFromCart: 1 for the first add, 0 to
     * remove, and the current count plus or minus one; with a count of 3, plus sends 4 and minus
     * sends 2.
     */
    @Override
    public void onItemAdded() {
        cartManager.addRemoveProductFromCart(product, 1, this);
    }

    @Override
    public void onItemRemoved() {
        cartManager.addRemoveProductFromCart(product, 0, this);
    }

    @Override
    public void onItemPlus() {
        cartManager.addRemoveProductFromCart(product, product.getCartCount()+1, this);
    }

    @Override
    public void onItemMinus() {
        cartManager.addRemoveProductFromCart(product, product.getCartCount()-1, this);
    }

    /**
     * Reloads the count from CartManager into the product before showing it, so the view shows the
     * stored count.
     */
    @Override
    public void onSuccess() {
        cartManager.updateCartRelatedInfoInProduct(product);
        getView().updateProductCount(product.getCartCount());
    }

    @Override
    public void onError() {
        getView().showErrorMessage();
    }

    /**
     * Accepts either success code. An exception while reading the nested id leaves both fields as
     * they were, and the button is still updated; failures are only logged.
     */
    public void callIfProductPresentInMyWishList(String authToken){
        Call<JsonObjectResponse<IsProductPresentInMyWishListResponseModel>> call = service.isProductPresentInMyWishList
                (authToken, product.getProductId());
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<IsProductPresentInMyWishListResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<IsProductPresentInMyWishListResponseModel>> call, Response<JsonObjectResponse<IsProductPresentInMyWishListResponseModel>> response) {
                if(response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)
                        || response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS_201)){
                    try{
                        wishListId = response.body().getData().getWishListId().getWishlistId();
                        isProductAlreadyPresentIntoWishList = !Utils.isEmpty(wishListId);
                    }catch (Exception exception){}
                    try{
                        getView().showWishListButton(isProductAlreadyPresentIntoWishList);
                    }catch(Exception exception){}
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<IsProductPresentInMyWishListResponseModel>> call, Throwable t) {
                Log.e("ispresentinwishlist", "error");
            }
        });
    }

   /**
    * Shows a blocking loader until the reply or failure, and sends the stored wishListId, so it
    * relies on an earlier presence check or add.
    */
   public void callRemoveFromWishlist(String authToken){
        getView().toggleNonCancelableLoading(true);
       Call<JsonObjectResponse> call = service.removeFromWishList(authToken,
               wishListId);
       APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse>() {
           @Override
           public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
               getView().toggleNonCancelableLoading(false);
               if(response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)){
                   isProductAlreadyPresentIntoWishList = false;
                   wishListId = "";
                   getView().showWishListButton(isProductAlreadyPresentIntoWishList);
               }
           }

           @Override
           public void onFailure(Call<JsonObjectResponse> call, Throwable t) {
               getView().toggleNonCancelableLoading(false);
               getView().showErrorMessage();
           }
       });
    }

    /**
     * On success the flag is set before the id is read, so a failure reading the id still marks
     * the product as wishlisted and updates the button.
     */
    public void callAddToWishlist(String authToken){
        getView().toggleNonCancelableLoading(true);
        Call<JsonObjectResponse<AddToWishListResponseModel>> call = service.addToWishList(authToken,
                product.getProductId());
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<AddToWishListResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<AddToWishListResponseModel>> call, Response<JsonObjectResponse<AddToWishListResponseModel>> response) {
                getView().toggleNonCancelableLoading(false);
                if(response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)){
                    try{
                        isProductAlreadyPresentIntoWishList = true;
                        wishListId = String.valueOf(response.body().getData().getWishListId());
                    }catch (Exception exception){}
                    getView().showWishListButton(isProductAlreadyPresentIntoWishList);
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<AddToWishListResponseModel>> call, Throwable t) {
                getView().toggleNonCancelableLoading(false);
                getView().showErrorMessage();
            }
        });
    }

    /**
     * On success the product field is replaced, so later cart, share and wishlist calls use the
     * fetched model; cart info is merged into the new object before the view repopulates. Failures
     * are ignored and the screen keeps the initial data.
     */
    public void getProductDetails(){
        Call<JsonObjectResponse<ProductDetailResponseModel>> call = service.getProductDetail(product.getSlug());
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<ProductDetailResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<ProductDetailResponseModel>> call, Response<JsonObjectResponse<ProductDetailResponseModel>> response) {
                if(response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)){
                    try{
                        if(response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                            product = response.body().getData().getProduct();
                            cartManager.updateCartRelatedInfoInProduct(product);
                            getView().populateProductDetailData(product);
                        }
                    }catch (Exception exception){}
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<ProductDetailResponseModel>> call, Throwable t) {

            }
        });
    }

}
