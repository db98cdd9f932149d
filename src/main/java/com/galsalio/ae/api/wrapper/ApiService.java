/*
 * Declares the server endpoints as Retrofit methods whose paths resolve against the base URL that
 * ServiceGenerator uses to build the implementation. Calling a method only builds a Call, and
 * nothing is sent until that Call is executed or enqueued, for example through
 * APIHelper.enqueueWith. GET methods put their arguments in the query string, while
 * @FormUrlEncoded POST methods send @Field values as a form body. In both cases a null String
 * argument is left out entirely, but int arguments are always sent. Replies are parsed by the Gson
 * converter into JsonObjectResponse, typed with a model class where one is named. Endpoints that
 * need the user's AuthToken take it as a form field, not a header.
 */
package com.galsalio.ae.api.wrapper;

import com.galsalio.ae.api.model.OneTimePopupModel;
import com.galsalio.ae.api.model.response.AddToWishListResponseModel;
import com.galsalio.ae.api.model.response.CartItemsResponseModel;
import com.galsalio.ae.api.model.response.CategoriesListResponseModel;
import com.galsalio.ae.api.model.response.DeliveryAddressesResponseModel;
import com.galsalio.ae.api.model.response.ForgotPasswordResponseModel;
import com.galsalio.ae.api.model.response.GetProductOrCategoryBySlugResponseModel;
import com.galsalio.ae.api.model.response.GetStatesResponseModel;
import com.galsalio.ae.api.model.response.GetStopDatesResponseModel;
import com.galsalio.ae.api.model.response.GreetingCardTemplateResponseModel;
import com.galsalio.ae.api.model.response.HomeFeedResponseModel;
import com.galsalio.ae.api.model.response.InitiateStripeCheckoutResponseModel;
import com.galsalio.ae.api.model.response.IsProductPresentInMyWishListResponseModel;
import com.galsalio.ae.api.model.response.OrdersResponseModel;
import com.galsalio.ae.api.model.response.PayLinkResponseModel;
import com.galsalio.ae.api.model.response.ProductDetailResponseModel;
import com.galsalio.ae.api.model.response.ProductsListResponseModel;
import com.galsalio.ae.api.model.response.SearchFiltersResponseModel;
import com.galsalio.ae.api.model.response.SessionIdResponseModel;
import com.galsalio.ae.api.model.response.UserInfoResponseModel;
import com.galsalio.ae.api.model.response.WishlistItemsResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The type value goes into the query string, so getSessionId(x) requests getSessionID?type=x.
     * A null type sends the path with no parameter.
     */
    @GET("getSessionID")
    Call<JsonObjectResponse<SessionIdResponseModel>> getSessionId(@Query("type") String type);

    /**
     * Email and password travel in the form body rather than the URL, under the keys LoginEmail
     * and LoginPassword exactly as spelled, including case.
     */
    @POST("Auth")
    @FormUrlEncoded
    Call<JsonObjectResponse<UserInfoResponseModel>> login(@Field("LoginEmail") String LoginEmail,
                                                          @Field("LoginPassword") String LoginPassword);

    /**
     * This sign-up call is a GET, so every profile value, including email and phone, is placed in
     * the URL query string. Null arguments are dropped rather than sent empty.
     */
    @GET("SocialSignUp")
    Call<JsonObjectResponse<UserInfoResponseModel>> socialSignUp(@Query("social_id") String socialId, @Query("Email") String Email,
                                                                 @Query("Name") String Name, @Query("CountryCode") String CountryCode,
                                                                 @Query("PhoneNumber") String PhoneNumber, @Query("LoginType") String LoginType,
                                                                 @Query("userChannel") String userChannel);

    /**
     * The path string, not the method name, sets the URL, so the request goes to
     * checkIfSocialIdExits as written.
     */
    @POST("checkIfSocialIdExits")
    @FormUrlEncoded
    Call<JsonObjectResponse<UserInfoResponseModel>> checkIfSocialIdExists(@Field("LoginType") String LoginType, @Field("SocialId") String SocialId,
                                                                         @Field("Email") String Email);

    @FormUrlEncoded
    @POST("ForgotPasswordStepOne")
    Call<JsonObjectResponse<ForgotPasswordResponseModel>> forgotPassword(@Field("Email") String email);

    /**
     * Sends the address under the lowercase key email, unlike the Email key used by
     * forgotPassword, together with Otp and Token. Keys are sent case-sensitively.
     */
    @FormUrlEncoded
    @POST("UserResetPassword")
    Call<JsonObjectResponse<UserInfoResponseModel>> resetPassword(@Field("Password") String password,
                                                                  @Field("email") String email, @Field("Otp") String otp,
                                                                  @Field("Token") String token);

    /**
     * Creates the account from form fields. A null userChannel leaves that key out of the body.
     */
    @FormUrlEncoded
    @POST("AuthRegister")
    Call<JsonObjectResponse<UserInfoResponseModel>> signUp(@Field("Name") String fullName, @Field("Email") String email,
                                                           @Field("Phone") String phone, @Field("Password") String password,
                                                           @Field("userChannel") String userChannel);

    /**
     * Returns a raw JsonObjectResponse, so no model class is bound to its payload; the same holds
     * for every other method declared this way.
     */
    @FormUrlEncoded
    @POST("AccountDetailUpdate")
    Call<JsonObjectResponse> updateUserInfo(@Field("AuthToken") String authToken, @Field("Name") String fullName, @Field("Ph_code") String countryCode,
                                            @Field("PhoneNo") String phoneNo);

    /**
     * Old and new passwords go in the body with the AuthToken, and the reply is untyped.
     */
    @FormUrlEncoded
    @POST("updatePassword")
    Call<JsonObjectResponse> updateUserPassword(@Field("AuthToken") String authToken, @Field("old_password") String oldPassword, @Field("new_password") String newPassword);

    /**
     * A null value drops that parameter, so passing a null userId sends only SessionId and Type.
     */
    @GET("getHomeFeed")
    Call<JsonObjectResponse<HomeFeedResponseModel>> getHomeFeed(@Query("SessionId") String sessionId, @Query("UserId") String userId,
                                                                @Query("Type") String type);

    @GET("getAllCategory")
    Call<JsonObjectResponse<CategoriesListResponseModel>> getCategoriesList();

    @GET("getfillters")
    Call<JsonObjectResponse<SearchFiltersResponseModel>> getAllFilters();

    /**
     * Shares the SearchPage path with searchProducts but sends only Page, for example Page=1, with
     * no filter parameters.
     */
    @GET("SearchPage")
    Call<JsonObjectResponse<ProductsListResponseModel>> getAllProducts(@Query("Page") int Page);

    /**
     * Null filter strings are left out, but min and max are ints and always present, so passing 0
     * still sends min=0 and max=0.
     */
    @GET("SearchPage")
    Call<JsonObjectResponse<ProductsListResponseModel>> searchProducts(@Query("Category") String CategorySlug, @Query("min") int min,
                                                                       @Query("max") int max, @Query("Search") String SearchKeywords,
                                                                       @Query("Color") String color, @Query("Size") String size,
                                                                       @Query("Sort") String Sort, @Query("Page") int Page);

    /**
     * ProductId travels as a query parameter on a GET.
     */
    @GET("getProductDetails")
    Call<JsonObjectResponse<ProductDetailResponseModel>> getProductDetail(@Query("ProductId") String ProductId);

    /**
     * Adding returns a typed AddToWishListResponseModel, while removeFromWishList below returns an
     * untyped reply. Both send the product id under the key id.
     */
    @FormUrlEncoded
    @POST("addWishList")
    Call<JsonObjectResponse<AddToWishListResponseModel>> addToWishList(@Field("AuthToken") String authToken, @Field("id") String ProductId);

    @FormUrlEncoded
    @POST("RemoveWishList")
    Call<JsonObjectResponse> removeFromWishList(@Field("AuthToken") String authToken, @Field("id") String ProductId);

    /**
     * Paged by the int Page field. As a POST, it carries the AuthToken in the body, not the URL.
     */
    @FormUrlEncoded
    @POST("getUserWhishlist")
    Call<JsonObjectResponse<WishlistItemsResponseModel>> getWishList(@Field("AuthToken") String authToken, @Field("Page") int Page);

    /**
     * The product id key here is ProductId, not id as in addToWishList.
     */
    @FormUrlEncoded
    @POST("IsProductPresentInMyWishList")
    Call<JsonObjectResponse<IsProductPresentInMyWishListResponseModel>> isProductPresentInMyWishList(@Field("AuthToken") String authToken,
                                                                                                     @Field("ProductId") String productId);

    @GET("getStopDates")
    Call<JsonObjectResponse<GetStopDatesResponseModel>> getStopDates();

    /**
     * Fetching, adding, updating and deleting delivery addresses all reply with the same
     * DeliveryAddressesResponseModel type.
     */
    @FormUrlEncoded
    @POST("getUserDeliveryAddress")
    Call<JsonObjectResponse<DeliveryAddressesResponseModel>> getDeliveryAddresses(@Field("AuthToken") String authToken);

    @FormUrlEncoded
    @POST("addShipingAddress")
    Call<JsonObjectResponse<DeliveryAddressesResponseModel>> addDeliveryAddress(@Field("Name") String Name, @Field("Ph_code") String countryCode,
                                                                                @Field("PhoneNo") String phoneNo, @Field("Address") String address,
                                                                                @Field("State") String state, @Field("Country") String country,
                                                                                @Field("AuthToken") String authToken);

    /**
     * The address being changed is named by the shipIdModel key, while deleteDeliveryAddress below
     * names it by id.
     */
    @FormUrlEncoded
    @POST("updateShipingAddress")
    Call<JsonObjectResponse<DeliveryAddressesResponseModel>> updateDeliveryAddress(@Field("shipIdModel") String shipId, @Field("Name") String Name,
                                                                                   @Field("Ph_code") String countryCode, @Field("PhoneNo") String phoneNo,
                                                                                   @Field("Address") String address, @Field("State") String state,
                                                                                   @Field("Country") String country, @Field("AuthToken") String authToken);

    @FormUrlEncoded
    @POST("do_delete_ShipAddress")
    Call<JsonObjectResponse<DeliveryAddressesResponseModel>> deleteDeliveryAddress(@Field("id") String id, @Field("AuthToken") String authToken);

    /**
     * Sends the whole cart as one CartBatch string, so the caller must serialize the items into
     * that string before this call.
     */
    @FormUrlEncoded
    @POST("addtocartBatch")
    Call<JsonObjectResponse<CartItemsResponseModel>> syncCart(@Field("AuthToken") String authToken, @Field("CartBatch") String cartBatch);

    /**
     * Returns the same CartItemsResponseModel type as the calls that change the cart.
     */
    @FormUrlEncoded
    @POST("getCartList")
    Call<JsonObjectResponse<CartItemsResponseModel>> getCartItems(@Field("AuthToken") String authToken);

    @GET("getStates")
    Call<JsonObjectResponse<GetStatesResponseModel>> getStatesList();

    /**
     * This call and updateQuantityInCart both send id and qty with the AuthToken, but to different
     * paths, add_cart_list and UpdateCartQty. qty is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("add_cart_list")
    Call<JsonObjectResponse<CartItemsResponseModel>> addUpdateInCart(@Field("id") String id, @Field("qty") int qty,
                                                                     @Field("AuthToken") String AuthToken);

    @FormUrlEncoded
    @POST("UpdateCartQty")
    Call<JsonObjectResponse<CartItemsResponseModel>> updateQuantityInCart(@Field("id") String id, @Field("qty") int qty, @Field("AuthToken") String AuthToken);

    /**
     * The parameter is named CartId but is sent under the key id.
     */
    @FormUrlEncoded
    @POST("RemoveCartList")
    Call<JsonObjectResponse<CartItemsResponseModel>> removeProductFromCart(@Field("id") String CartId, @Field("AuthToken") String AuthToken);

    @GET("getGreetingCardTemplates")
    Call<JsonObjectResponse<GreetingCardTemplateResponseModel>> getGreetingCardTemplates();

    /**
     * Takes only the AuthToken and returns an untyped reply.
     */
    @FormUrlEncoded
    @POST("check_isShipAddress")
    Call<JsonObjectResponse> isShippingAddressAssignedToCart(@Field("AuthToken") String AuthToken);

    /**
     * Sends the ship id under the key id, while unChooseDeliveryAddress below sends only the
     * AuthToken.
     */
    @FormUrlEncoded
    @POST("chooseDeliveryAddress")
    Call<JsonObjectResponse> chooseDeliveryAddress(@Field("id") String shipId, @Field("AuthToken") String AuthToken);

    @FormUrlEncoded
    @POST("UnchooseDeliveryAddress")
    Call<JsonObjectResponse> unChooseDeliveryAddress(@Field("AuthToken") String AuthToken);

    /**
     * The cart is keyed cart_id and the text is keyed msg.
     */
    @FormUrlEncoded
    @POST("AddCartNote")
    Call<JsonObjectResponse> addGreetingCardMessage(@Field("cart_id") String cartId, @Field("msg") String message,
                                                    @Field("AuthToken") String AuthToken);

    /**
     * The coupon is sent under the key code.
     */
    @FormUrlEncoded
    @POST("CodeApply")
    Call<JsonObjectResponse> applyCouponCodeOnCart(@Field("code") String couponCode, @Field("AuthToken") String AuthToken);

    /**
     * Maps twelve arguments one-to-one onto form keys; for example, orderRefId becomes tranRef and
     * cardNumber becomes tranCard. Any null argument is omitted, so the body holds only the fields
     * the caller fills in.
     */
    @FormUrlEncoded
    @POST("app_order")
    Call<JsonObjectResponse> addOrder(@Field("AuthToken") String AuthToken, @Field("pay_method") String PaymentType,
                                      @Field("paypal_order_id") String PaypalOrderId, @Field("paypal_payment_id") String PaypalPaymentId,
                                      @Field("ship_id") String AddressId, @Field("delivery_date") String DeliveryDate,
                                      @Field("delivery_time") String DeliveryTime, @Field("tranRef") String orderRefId,
                                      @Field("tranCard") String cardNumber, @Field("tranMsg") String tranMessage,
                                      @Field("tranType") String tranType, @Field("tranText") String tranText);

    /**
     * Paged like getWishList: an int Page is always sent with the AuthToken.
     */
    @FormUrlEncoded
    @POST("OrderHistory")
    Call<JsonObjectResponse<OrdersResponseModel>> getOrders(@Field("AuthToken") String AuthToken, @Field("Page") int page);

    @FormUrlEncoded
    @POST("getOptPopContent")
    Call<JsonObjectResponse<OneTimePopupModel>> getOneTimePopup(@Field("AuthToken") String AuthToken);

    @FormUrlEncoded
    @POST("IsProductOrCategory")
    Call<JsonObjectResponse<GetProductOrCategoryBySlugResponseModel>> getProductAndCategoryBySlug(@Field("slug") String slug);

    /**
     * Sends the id under the key notify_id. A null id omits that key, leaving only AuthToken.
     */
    @FormUrlEncoded
    @POST("addUserNotifyId")
    Call<JsonObjectResponse> updateOSPlayerId(@Field("AuthToken") String AuthToken, @Field("notify_id") String OSPlayerId);

    /**
     * amount is an int and is always sent, so unlike the String fields it can never be left out.
     */
    @FormUrlEncoded
    @POST("initiateStripeCheckout")
    Call<JsonObjectResponse<InitiateStripeCheckoutResponseModel>> initiateStripeCheckout(@Field("amount") int amount,
                                                                                         @Field("name") String name, @Field("email") String email,
                                                                                         @Field("phone") String phone, @Field("AuthToken") String authToken);

    /**
     * The pay-link token goes in the query string of a GET, with no AuthToken.
     */
    @GET("getCLinkDetail")
    Call<JsonObjectResponse<PayLinkResponseModel>> getPayLinkDetails(@Query("token") String PayLinkToken);

    /**
     * Uses addOrder's payment keys but has no AuthToken, ship_id, delivery or tranCard fields, and
     * adds token and Cart_id instead.
     */
    @FormUrlEncoded
    @POST("SuccessPayLinkApp")
    Call<JsonObjectResponse> savePayLinkPaymentSuccess(@Field("token") String token,
                                                       @Field("pay_method") String paymentType,
                                                       @Field("paypal_order_id") String paypalOrderId,
                                                       @Field("paypal_payment_id") String paypalPaymentId,
                                                       @Field("tranRef") String orderRefId,
                                                       @Field("Cart_id") String cartId,
                                                       @Field("tranMsg") String tranMessage,
                                                       @Field("tranType") String tranType,
                                                       @Field("tranText") String tranText);

}
