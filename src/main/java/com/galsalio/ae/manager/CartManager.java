/*
 * Keeps the shopping cart in step between this device and the server. Changes for a logged-in user
 * go to the server through Retrofit calls, and each successful reply's product list is written to
 * PrefManager so the local copy follows the server. A guest's changes go straight to PrefManager,
 * and onSuccess fires before the method returns. The class also copies cart count, cart item id
 * and card message onto product lists, and builds delivery-charge data from the stored states.
 * Most calls turn the activity's loading indicator on and off, and all report through
 * CartManagerListener.
 */
package com.galsalio.ae.manager;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.CartItemsResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.profile.deliveryaddress.model.StateModel;
import com.galsalio.ae.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance is bound to one FloristActivity, which supplies the PrefManager context, string
 * resources, the loading indicator and the generic error message.
 */
public class CartManager {

    /**
     * Reports the result of one cart operation; server paths call it from the Retrofit callback,
     * guest paths call it synchronously.
     */
    public interface CartManagerListener {
        void onSuccess();

        void onError();
    }

    private FloristActivity activity;
    private ApiService service;

    public CartManager(FloristActivity context) {
        // Each CartManager builds its own ApiService from ServiceGenerator.
        service = ServiceGenerator.createService(ApiService.class);
        this.activity = context;
    }

    /**
     * updatedCount is the absolute count the user wants, but the server receives the change from
     * the current count: with cart count 2, asking for 5 sends +3 and asking for 1 sends -1. A
     * count of 0 or less removes the item by its cart item id. The guest path stores the absolute
     * count instead.
     */
    public void addRemoveProductFromCart(ProductModel product, int updatedCount, CartManagerListener cartManagerListener) {
        PrefManager pref = new PrefManager(activity);
        if (pref.isUserLoggedIn()) {
            String authToken = pref.getCurrentUserAuthToken();
            int quantity = updatedCount - product.getCartCount();
            if (updatedCount > 0)
                callAddUpdateItemInCart(product, quantity, authToken, false, cartManagerListener);
            else
                callRemoveItemFromCart(product, authToken, cartManagerListener);
        } else {
            pref.addRemoveItemFromCart(product, updatedCount);
            cartManagerListener.onSuccess();
        }
    }

    public void saveGreetingCardMessage(ProductModel product, String message, CartManagerListener cartManagerListener) {
        PrefManager pref = new PrefManager(activity);
        if (pref.isUserLoggedIn()) {
            callSaveGreetingCardMessage(product, message, pref.getCurrentUserAuthToken(), cartManagerListener);
        } else {
            pref.saveGreetingCardMessageInCart(product, message);
            cartManagerListener.onSuccess();
        }
    }

    /**
     * Reads the stored cart once and reuses it for every product, instead of reading prefs for
     * each item.
     */
    public void updateCartRelatedInfoInProductsList(ArrayList<ProductModel> productModels) {
        PrefManager pref = new PrefManager(activity);
        List<ProductModel> cartItems = pref.getCartItems();
        for (ProductModel productModel : productModels) {
            updateCartRelatedInfoInProduct(cartItems, productModel);
        }
    }

    /**
     * Products not in the cart are reset to count 0 and empty id and message, so values left from
     * an earlier cart state do not survive.
     */
    private void updateCartRelatedInfoInProduct(List<ProductModel> cartItems, ProductModel productModel) {
        ProductModel itemFromCart = getProductFromCart(cartItems, productModel.getProductId());
        if (itemFromCart != null) {
            productModel.setCartCount(itemFromCart.getCartCount());
            productModel.setCartItemId(itemFromCart.getCartItemId());
            productModel.setCardMessage(itemFromCart.getCardMessage());
        } else {
            productModel.setCartCount(0);
            productModel.setCartItemId("");
            productModel.setCardMessage("");
        }
    }

    public void updateCartRelatedInfoInProduct(ProductModel productModel) {
        PrefManager pref = new PrefManager(activity);
        List<ProductModel> cartItems = pref.getCartItems();
        updateCartRelatedInfoInProduct(cartItems, productModel);
    }

    /**
     * Linear search returning the first cart item whose product id matches, or null; equals is
     * called on the cart item's id, so stored items need a non-null id.
     */
    private ProductModel getProductFromCart(List<ProductModel> cartItems, String productId) {
        for (ProductModel cartItem : cartItems) {
            if (cartItem.getProductId().equals(productId)) {
                return cartItem;
            }
        }
        return null;
    }

    /**
     * With an empty local cart there is nothing to upload, so it only fetches the server cart;
     * otherwise it posts every local item and takes the server's reply.
     */
    public void syncLocalCartWithServerCart(boolean showLoading, CartManagerListener listener) {
        PrefManager pref = new PrefManager(activity);

        List<ProductModel> cartItems = pref.getCartItems();
        if (cartItems.size() == 0) {
            callGetCartItems(pref.getCurrentUserAuthToken(), showLoading, listener);
        } else {
            callSyncCartItems(pref.getCurrentUserAuthToken(), showLoading, getJSONArrayForCartItems(cartItems), listener);
        }
    }

    /**
     * One local item with id "7", count 2 and note "Hi" gives
     * [{"Carts_ProductId":"7","Carts_quantity":2,"Carts_note":"Hi"}]. An item whose object throws
     * is left out, and the rest are still sent.
     */
    private String getJSONArrayForCartItems(List<ProductModel> cartItems) {
        JSONArray cartArray = new JSONArray();
        for (ProductModel cartItem : cartItems) {
            try {
                JSONObject cartObject = new JSONObject();
                cartObject.put("Carts_ProductId", cartItem.getProductId());
                cartObject.put("Carts_quantity", cartItem.getCartCount());
                cartObject.put("Carts_note", cartItem.getCardMessage());
                cartArray.put(cartObject);
            } catch (Exception e) {
            }
        }
        return cartArray.toString();
    }

    /**
     * Exact, case-sensitive name match; returns 0 when no stored state matches or the list is
     * empty.
     */
    public float getDeliveryChargesForState(String state) {
        PrefManager pref = new PrefManager(activity);
        List<StateModel> states = pref.getStates();
        for (StateModel stateModel : states) {
            if (stateModel.getName().equals(state)) {
                return stateModel.getCharges();
            }
        }
        return 0.0f;
    }

    /**
     * Sorts the list returned by prefs ascending by charge cut to an int, so charges 10.2 and 10.9
     * tie and keep their stored order because Collections.sort is stable. The LinkedHashMap keeps
     * that order for active states only, with values formatted through R.string.currency.
     */
    public LinkedHashMap<String, String> getActiveStatesDeliveryChargesHashmap() {
        LinkedHashMap<String, String> hashmap = new LinkedHashMap<>();

        PrefManager pref = new PrefManager(activity);
        List<StateModel> states = pref.getStates();
        Collections.sort(states, (stateModel1, stateModel2) -> (int) stateModel1.getCharges() - (int) stateModel2.getCharges());

        for (StateModel state : states) {
            if (state.isActive()) {
                hashmap.put(state.getName(), activity.getResources().getString(R.string.currency, state.getCharges()));
            }
        }

        return hashmap;
    }

    // API calls

    private void callAddUpdateItemInCart(ProductModel model, int quantity, String authToken, boolean forceRefresh, CartManagerListener cartManagerListener) {
        // The quantity here is the signed change worked out in addRemoveProductFromCart, not the
        // new total.
        activity.toggleLoading(true);
        Call<JsonObjectResponse<CartItemsResponseModel>> call = service.addUpdateInCart(model.getProductId(), quantity, authToken);
        APIHelper.enqueueWith(activity, call, new Callback<JsonObjectResponse<CartItemsResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<CartItemsResponseModel>> call, Response<JsonObjectResponse<CartItemsResponseModel>> response) {
                activity.toggleLoading(false);
                // Only RESPONSE_CODE_SUCCESS counts as success here. An exception while storing
                // the returned products is ignored, and onSuccess still fires.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    try {
                        PrefManager pref = new PrefManager(activity);
                        CartItemsResponseModel data = response.body().getData();
                        List<ProductModel> products = data.getProducts();
                        pref.updateItemsInCart(products);
                    } catch (Exception e) {
                    }
                    cartManagerListener.onSuccess();
                } else {
                    cartManagerListener.onError();
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<CartItemsResponseModel>> call, Throwable t) {
                activity.toggleLoading(false);
                // A network failure always shows the generic error before the listener runs.
                activity.showErrorMessage();
                cartManagerListener.onError();
            }
        });

    }

    /**
     * Public so callers can refresh the cart directly; showLoading controls both the indicator and
     * the error message on failure.
     */
    public void callGetCartItems(String authToken, boolean showLoading, CartManagerListener cartManagerListener) {
        if (showLoading)
            activity.toggleLoading(true);
        Call<JsonObjectResponse<CartItemsResponseModel>> call = service.getCartItems(authToken);
        APIHelper.enqueueWith(activity, call, new Callback<JsonObjectResponse<CartItemsResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<CartItemsResponseModel>> call, Response<JsonObjectResponse<CartItemsResponseModel>> response) {
                if (showLoading)
                    activity.toggleLoading(false);
                // Both success codes are accepted here, unlike the add and sync calls.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS) || response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS_201)) {
                    PrefManager pref = new PrefManager(activity);
                    try {
                        CartItemsResponseModel data = response.body().getData();
                        List<ProductModel> products = data.getProducts();
                        pref.updateItemsInCart(products);
                    } catch (Exception e) {
                        // If the reply has no readable product list, a null data object for
                        // example, the local cart is cleared to match an empty server cart.
                        pref.clearCart();
                    }
                    // Exceptions thrown by the listener are caught in every branch of this
                    // callback, so the Retrofit callback never sees them.
                    try {
                        cartManagerListener.onSuccess();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        cartManagerListener.onError();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<CartItemsResponseModel>> call, Throwable t) {
                if (showLoading) {
                    activity.toggleLoading(false);
                    activity.showErrorMessage();
                }
                try {
                    cartManagerListener.onError();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * The server's reply to the uploaded JSON is what gets stored locally, not the local list that
     * was sent.
     */
    private void callSyncCartItems(String authToken, boolean showLoading, String cartJson, CartManagerListener cartManagerListener) {
        if (showLoading)
            activity.toggleLoading(true);
        Call<JsonObjectResponse<CartItemsResponseModel>> call = service.syncCart(authToken, cartJson);
        APIHelper.enqueueWith(activity, call, new Callback<JsonObjectResponse<CartItemsResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<CartItemsResponseModel>> call, Response<JsonObjectResponse<CartItemsResponseModel>> response) {
                if (showLoading)
                    activity.toggleLoading(false);
                // Accepts only RESPONSE_CODE_SUCCESS. Unlike callGetCartItems, a null data object
                // here is not caught.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    PrefManager pref = new PrefManager(activity);
                    CartItemsResponseModel data = response.body().getData();
                    List<ProductModel> products = data.getProducts();
                    pref.updateItemsInCart(products);
                    cartManagerListener.onSuccess();
                } else {
                    cartManagerListener.onError();
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<CartItemsResponseModel>> call, Throwable t) {
                if (showLoading) {
                    activity.toggleLoading(false);
                    activity.showErrorMessage();
                }
                cartManagerListener.onError();
            }
        });

    }

    /**
     * Removal is keyed by cart item id, not product id, so the product must carry the id set by
     * updateCartRelatedInfoInProduct or by a server reply.
     */
    private void callRemoveItemFromCart(ProductModel model, String authToken, CartManagerListener cartManagerListener) {
        activity.toggleLoading(true);
        Call<JsonObjectResponse<CartItemsResponseModel>> call = service.removeProductFromCart(model.getCartItemId(), authToken);
        APIHelper.enqueueWith(activity, call, new Callback<JsonObjectResponse<CartItemsResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<CartItemsResponseModel>> call, Response<JsonObjectResponse<CartItemsResponseModel>> response) {
                activity.toggleLoading(false);
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS) || response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS_201)) {
                    PrefManager pref = new PrefManager(activity);
                    CartItemsResponseModel data = response.body().getData();
                    // A success with no data means the cart is now empty. The local cart and the
                    // stored delivery date and time are cleared, and the cart screen's delivery
                    // address is reset when the activity is a MainActivity. A failed cast or null
                    // chain is caught.
                    if (data == null) {
                        pref.clearCart();
                        pref.updateDeliveryDateTime(null, null);
                        try {
                            ((MainActivity) activity).cartFragment.viewModel.setSelectedDeliveryAddress(null);
                        } catch (Exception e) {
                        }
                    } else {
                        List<ProductModel> products = data.getProducts();
                        pref.updateItemsInCart(products);
                    }
                    cartManagerListener.onSuccess();
                } else {
                    cartManagerListener.onError();
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<CartItemsResponseModel>> call, Throwable t) {
                activity.toggleLoading(false);
                activity.showErrorMessage();
                cartManagerListener.onError();
            }
        });

    }

    /**
     * The server is keyed by cart item id. Only after a success reply is the message copied into
     * the local cart, so local and server stay the same.
     */
    private void callSaveGreetingCardMessage(ProductModel product, String message, String authToken, CartManagerListener cartManagerListener) {
        activity.toggleLoading(true);
        Call<JsonObjectResponse> call = service.addGreetingCardMessage(product.getCartItemId(), message, authToken);
        APIHelper.enqueueWith(activity, call, new Callback<JsonObjectResponse>() {
            @Override
            public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                activity.toggleLoading(false);
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    PrefManager pref = new PrefManager(activity);
                    pref.saveGreetingCardMessageInCart(product, message);
                    cartManagerListener.onSuccess();
                } else {
                    cartManagerListener.onError();
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse> call, Throwable t) {
                activity.toggleLoading(false);
                activity.showErrorMessage();
                cartManagerListener.onError();
            }
        });
    }

}
