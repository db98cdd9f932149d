/*
 * Keeps the app's local state (session, logged-in user, cart, delivery addresses and date,
 * payment-link contact details, server-sent flags and lists) in the default SharedPreferences of
 * the given context. Objects and lists are turned into JSON text with Gson on write and parsed
 * back on each read, so every getter returns a fresh copy and changes only persist once passed to
 * a setter. All writes go through one shared editor and are committed synchronously. Missing keys
 * read as "", false or 0, and the list getters turn an absent value into an empty list.
 */
package com.galsalio.ae.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galsalio.ae.api.model.response.AdCountry;
import com.galsalio.ae.api.model.response.GreetingCardTemplateModel;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.manager.DeliveryDateTimeManager;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.ui.profile.deliveryaddress.model.StateModel;
import com.galsalio.ae.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PrefManager {
    final String KEY_SESSION_ID = "KEY_SESSION_ID";
    final String KEY_USER_LOGGED_IN = "KEY_USER_LOGGED_IN";
    final String KEY_USER = "KEY_USER";
    final String KEY_CART_ITEMS = "KEY_CART_ITEMS";
    final String KEY_DELIVERY_ADDRESSES = "KEY_DELIVERY_ADDRESSES";
    final String KEY_SELECTED_DELIVERY_ADDRESS = "KEY_SELECTED_DELIVERY_ADDRESS";
    final String KEY_DELIVERY_DATE = "KEY_DELIVERY_DATE";
    final String KEY_DELIVERY_TIME = "KEY_DELIVERY_TIME";
    final String KEY_OS_PLAYER_ID = "KEY_OS_PLAYER_ID";
    final String KEY_PAYLINK_NAME = "KEY_PAYLINK_NAME";
    final String KEY_PAYLINK_EMAIL = "KEY_PAYLINK_EMAIL";
    final String KEY_PAYLINK_COUNTRY_CODE = "KEY_PAYLINK_COUNTRY_CODE";
    final String KEY_PAYLINK_PHONE = "KEY_PAYLINK_PHONE";
    final String KEY_STOP_DATES = "KEY_STOP_DATES";
    final String KEY_STATES = "KEY_STATES";
    final String KEY_CARD_PAYMENT_GATEWAY = "KEY_CARD_PAYMENT_GATEWAY";
    final String KEY_ADS_EXCLUDED_COUNTRIES = "KEY_ADS_EXCLUDED_COUNTRIES";
    final String KEY_SHOW_ADS = "KEY_SHOW_ADS";
    final String KEY_SHOW_INTENSE_ADS = "KEY_SHOW_INTENSE_ADS";
    final String KEY_SHOW_WHATSAPP_BUTTON = "KEY_SHOW_WHATSAPP_BUTTON";
    final String KEY_SHOW_WHATSAPP_BUTTON_IN_SETTINGS = "KEY_SHOW_WHATSAPP_BUTTON_IN_SETTINGS";
    final String KEY_CARD_TEMPLATES = "KEY_CARD_TEMPLATES";

    /**
     * Kept only for construction; reads and writes go through pref and editor.
     */
    Context context;
    SharedPreferences pref;
    /**
     * One editor is reused by every method, so puts from a batching method stay pending until that
     * method's own commit, and any later commit would also flush them.
     */
    SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
    }

    /**
     * Each single-value save commits immediately and synchronously, so the value is on disk before
     * the call returns.
     */
    private void saveBoolean(String key, boolean isTrue) {
        editor.putBoolean(key, isTrue);
        editor.commit();
    }

    private boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    private void saveString(String key, String data) {
        editor.putString(key, data);
        editor.commit();
    }

    /**
     * The "" default is what the JSON getters hand to Gson when a key was never written or was
     * removed. Gson returns null for empty input, which callers map to null objects or empty
     * lists.
     */
    private String getString(String key) {
        return pref.getString(key, "");
    }

    private void saveInt(String key, int data) {
        editor.putInt(key, data);
        editor.commit();
    }

    private int getInt(String key) {
        return pref.getInt(key, 0);
    }

    public void setSessionId(String sessionId) {
        saveString(KEY_SESSION_ID, sessionId);
    }

    public String getSessionId() {
        return getString(KEY_SESSION_ID);
    }

    public void setUserLoggedIn(boolean isLoggedIn) {
        saveBoolean(KEY_USER_LOGGED_IN, isLoggedIn);
    }

    public boolean isUserLoggedIn() {
        return getBoolean(KEY_USER_LOGGED_IN);
    }

    public void setCurrentUser(User user) {
        String userJson = new Gson().toJson(user);
        saveString(KEY_USER, userJson);
    }

    /**
     * Returns null when no user has been saved or it was cleared on logout, because the empty
     * default parses to null.
     */
    public User getCurrentUser() {
        String userJson = getString(KEY_USER);
        return new Gson().fromJson(userJson, User.class);
    }

    /**
     * The id, token and loyalty-point helpers below each parse the stored user again and fall back
     * to "" or 0 when there is none.
     */
    public String getCurrentUserId() {
        User user = getCurrentUser();
        if (user == null) return "";
        return user.getUserId();
    }

    public String getCurrentUserAuthToken() {
        User user = getCurrentUser();
        if (user == null) return "";
        return user.getAuthToken();
    }

    public int getCurrentUserLoyaltyPoints() {
        User user = getCurrentUser();
        if (user == null) return 0;
        return user.getLoyaltyPoints();
    }

    /**
     * Read-modify-write of the whole stored user: only the loyalty points change, and the user
     * must already exist because the result of getCurrentUser is used without a null check.
     */
    public void setCurrentUserLoyaltyPoints(int loyaltyPoints) {
        User user = getCurrentUser();
        user.setLoyaltyPoints(loyaltyPoints);
        setCurrentUser(user);
    }

    //region Cart APIs
    public void addRemoveItemFromCart(ProductModel productModel, int count) {
        boolean isProductFound = false;
        List<ProductModel> productModelList = new ArrayList<>(getCartItems());
        for (ProductModel product : productModelList) {
            if (product.getProductId().equals(productModel.getProductId())) {
                isProductFound = true;
                // The count is set before the removal check, so a match with count 0 is both
                // zeroed and dropped.
                product.setCartCount(count);
                if (count <= 0) {
                    productModelList.remove(product);
                }
                break;
            }
        }
        if (!isProductFound && count > 0) {
            productModel.setCartCount(count);
            productModelList.add(productModel);
        }
        updateItemsInCart(productModelList);
    }

    /**
     * Replaces the whole stored cart; the list order is kept as given.
     */
    public void updateItemsInCart(List<ProductModel> products) {
        String productListJson = new Gson().toJson(products);
        saveString(KEY_CART_ITEMS, productListJson);
    }

    /**
     * The returned list is fixed-size, so callers that add or remove must copy it first, as the
     * cart methods here do.
     */
    public List<ProductModel> getCartItems() {
        String productListJson = getString(KEY_CART_ITEMS);
        ProductModel[] arrModels = new Gson().fromJson(productListJson, ProductModel[].class);
        if (arrModels == null) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(arrModels);
        }
    }

    /**
     * Passing null to putString removes the key, so the next getCartItems sees the "" default and
     * returns an empty list.
     */
    public void clearCart() {
        saveString(KEY_CART_ITEMS, null);
    }

    /**
     * Changes only the first product with the same id; if none matches, the cart is saved back
     * unchanged.
     */
    public void saveGreetingCardMessageInCart(ProductModel currentProduct, String message) {
        List<ProductModel> productModelList = new ArrayList<>(getCartItems());
        for (ProductModel product : productModelList) {
            if (product.getProductId().equals(currentProduct.getProductId())) {
                product.setCardMessage(message);
                break;
            }
        }
        updateItemsInCart(productModelList);
    }

    public int getProductCountInCart(String productId) {
        List<ProductModel> productModelList = getCartItems();
        for (ProductModel product : productModelList) {
            if (product.getProductId().equals(productId)) {
                return product.getCartCount();
            }
        }
        return 0;
    }

    /**
     * Counts distinct products, not units: [A×2, B×1] gives 2.
     */
    public int getTotalCartCount() {
        List<ProductModel> productModelList = getCartItems();
        return productModelList.size();
    }

    //endregion

    //region Delivery Addresses APIs
    public void updateDeliveryAddresses(List<DeliveryAddressModel> deliveryAddresses) {
        String deliveryAddressesJson = new Gson().toJson(deliveryAddresses);
        saveString(KEY_DELIVERY_ADDRESSES, deliveryAddressesJson);
    }

    public List<DeliveryAddressModel> getDeliveryAddresses() {
        String deliveryAddressesJson = getString(KEY_DELIVERY_ADDRESSES);
        DeliveryAddressModel[] arrModels = new Gson().fromJson(deliveryAddressesJson, DeliveryAddressModel[].class);
        if (arrModels == null) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(arrModels);
        }
    }

    public void updateStates(List<StateModel> states) {
        String stateJson = new Gson().toJson(states);
        saveString(KEY_STATES, stateJson);
    }

    public List<StateModel> getStates() {
        String stateJson = getString(KEY_STATES);
        StateModel[] arrModels = new Gson().fromJson(stateJson, StateModel[].class);
        if (arrModels == null) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(arrModels);
        }
    }

    /**
     * A null address is saved as "", which getSelectedDeliveryAddress parses back to null, so
     * passing null clears the selection.
     */
    public void addSelectedDeliveryAddress(DeliveryAddressModel deliveryAddressModel) {
        Gson gson = new Gson();
        saveString(KEY_SELECTED_DELIVERY_ADDRESS, deliveryAddressModel == null ? "" : gson.toJson(deliveryAddressModel));
    }

    public DeliveryAddressModel getSelectedDeliveryAddress() {
        String selectedDeliveryAddressJson = getString(KEY_SELECTED_DELIVERY_ADDRESS);
        return new Gson().fromJson(selectedDeliveryAddressJson, DeliveryAddressModel.class);
    }
    //endregion

    public void updateDeliveryDateTime(Date deliveryDate, String deliveryTime) {
        if (deliveryDate == null || deliveryTime == null) {
            saveString(KEY_DELIVERY_DATE, null);
            saveString(KEY_DELIVERY_TIME, null);
        } else {
            // The date is stored as text using the shared format from DeliveryDateTimeManager,
            // which getDeliveryDate uses to parse it back.
            String date = DeliveryDateTimeManager.deliveryDateFormat.format(deliveryDate);
            saveString(KEY_DELIVERY_DATE, date);
            saveString(KEY_DELIVERY_TIME, deliveryTime);
        }
    }

    public Date getDeliveryDate() {
        String date = getString(KEY_DELIVERY_DATE);
        // Any exception raised while parsing the stored text, including the "" default left after
        // clearing, is reported as null instead of being thrown.
        try {
            return DeliveryDateTimeManager.deliveryDateFormat.parse(date);
        } catch (Exception e) {
            return null;
        }

    }

    public String getDeliveryTime() {
        return getString(KEY_DELIVERY_TIME);
    }

    public String getOSPlayerId() {
        return getString(KEY_OS_PLAYER_ID);
    }

    public void setOSPlayerId(String playerId) {
        saveString(KEY_OS_PLAYER_ID, playerId);
    }

    /**
     * Only the saved addresses, the user and the player id are removed in one commit. The session
     * id, logged-in flag, cart, selected address, delivery date and time and pay-link details stay
     * as they are.
     */
    public void clearUserDataOnLogout() {
        editor.remove(KEY_DELIVERY_ADDRESSES);
        editor.remove(KEY_USER);
        editor.remove(KEY_OS_PLAYER_ID);
        editor.commit();
    }

    //region PayLink Info APIs
    public void savePayLinkUserInfo(String name, String email, String countryCode, String phone) {
        // All four values are staged on the shared editor and written by a single commit, so they
        // are stored together.
        editor.putString(KEY_PAYLINK_NAME, name);
        editor.putString(KEY_PAYLINK_EMAIL, email);
        editor.putString(KEY_PAYLINK_COUNTRY_CODE, countryCode);
        editor.putString(KEY_PAYLINK_PHONE, phone);
        editor.commit();
    }

    public String getPayLinkName() {
        return getString(KEY_PAYLINK_NAME);
    }

    public String getPayLinkEmail() {
        return getString(KEY_PAYLINK_EMAIL);
    }

    public String getPayLinkCountryCode() {
        return getString(KEY_PAYLINK_COUNTRY_CODE);
    }

    public String getPayLinkPhone() {
        return getString(KEY_PAYLINK_PHONE);
    }
    //endregion

    public String getStopDates() {
        return getString(KEY_STOP_DATES);
    }

    /**
     * When Utils.isEmpty judges the value empty, the key is removed rather than stored, and
     * getStopDates then reads "".
     */
    public void setStopDates(String stopDates) {
        if (Utils.isEmpty(stopDates)) {
            editor.remove(KEY_STOP_DATES);
            editor.commit();
        } else {
            saveString(KEY_STOP_DATES, stopDates);
        }
    }

    public String getCardPaymentGateway() {
        return getString(KEY_CARD_PAYMENT_GATEWAY);
    }

    /**
     * Same clear-or-store rule as setStopDates: an empty gateway removes the key, so the getter
     * reads "".
     */
    public void setCardPaymentGateway(String cardPaymentGateway) {
        if (Utils.isEmpty(cardPaymentGateway)) {
            editor.remove(KEY_CARD_PAYMENT_GATEWAY);
            editor.commit();
        } else {
            saveString(KEY_CARD_PAYMENT_GATEWAY, cardPaymentGateway);
        }
    }

    public void updateAdsExcludedCountriesList(List<AdCountry> adCountries) {
        String adCountriesJson = new Gson().toJson(adCountries);
        saveString(KEY_ADS_EXCLUDED_COUNTRIES, adCountriesJson);
    }

    public List<AdCountry> getAdsExcludedCountriesList() {
        String adCountriesJson = getString(KEY_ADS_EXCLUDED_COUNTRIES);
        AdCountry[] arrAdCountries = new Gson().fromJson(adCountriesJson, AdCountry[].class);
        if (arrAdCountries == null) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(arrAdCountries);
        }
    }

    /**
     * The four flags are written by a single commit; any flag never saved reads false through
     * getBoolean.
     */
    public void setAdFlags(boolean showAds, boolean showIntenseAds, boolean showWhatsappButton, boolean showWhatsappButtonInSettings) {
        editor.putBoolean(KEY_SHOW_ADS, showAds);
        editor.putBoolean(KEY_SHOW_INTENSE_ADS, showIntenseAds);
        editor.putBoolean(KEY_SHOW_WHATSAPP_BUTTON, showWhatsappButton);
        editor.putBoolean(KEY_SHOW_WHATSAPP_BUTTON_IN_SETTINGS, showWhatsappButtonInSettings);
        editor.commit();
    }

    public boolean getShowAds() {
        return getBoolean(KEY_SHOW_ADS);
    }

    public boolean getShowIntenseAds() {
        return getBoolean(KEY_SHOW_INTENSE_ADS);
    }

    public boolean getShowWhatsappButton() {
        return getBoolean(KEY_SHOW_WHATSAPP_BUTTON);
    }

    public boolean getShowWhatsappButtonInSettings() {
        return getBoolean(KEY_SHOW_WHATSAPP_BUTTON_IN_SETTINGS);
    }


    public void updateCardTemplatesList(List<GreetingCardTemplateModel> cardTemplates) {
        String cardTemplatesJson = new Gson().toJson(cardTemplates);
        saveString(KEY_CARD_TEMPLATES, cardTemplatesJson);
    }

    /**
     * Returns an empty list when no templates have been saved, so callers can iterate without a
     * null check.
     */
    public List<GreetingCardTemplateModel> getCardTemplatesList() {
        String cardTemplatesJson = getString(KEY_CARD_TEMPLATES);
        GreetingCardTemplateModel[] arrayModels = new Gson().fromJson(cardTemplatesJson, GreetingCardTemplateModel[].class);
        if (arrayModels == null) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(arrayModels);
        }
    }
}
