/*
 * A base ViewModel that holds a screen typed by IView and runs shared API flows. performLogin
 * stores the user, syncs the cart, then fetches delivery addresses and opens home.
 * callGetStatesList fetches states. Successful responses are cached in PrefManager before the
 * loadDeliveryAddresses and onLoadStatesList hooks run, which subclasses override. setView must
 * run before any flow, because each flow calls getView().
 */
package com.galsalio.ae.ui.generic;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.galsalio.ae.FloristApplication;
import com.galsalio.ae.api.model.response.DeliveryAddressesResponseModel;
import com.galsalio.ae.api.model.response.GetStatesResponseModel;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.ui.profile.deliveryaddress.model.StateModel;
import com.galsalio.ae.utils.Constants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseViewModel<I extends IView> extends ViewModel {

    /**
     * Null until setView is called; every flow below dereferences it.
     */
    I iView;
    /**
     * The API service is created when the view model is constructed.
     */
    private ApiService                  service = ServiceGenerator.createService(ApiService.class);

    public I getView() {
        return iView;
    }

    public void setView(I iView) {
        this.iView = iView;
    }

    /**
     * The user is stored first, so getAuthToken in the cart success path reads the new token. The
     * application's player-id update is attempted, and any exception is swallowed so login
     * continues.
     */
    public void performLogin(User user){

        //Store user and auth token
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        prefManager.setCurrentUser(user);
        prefManager.setUserLoggedIn(true);
        try {
            ((FloristApplication) FloristApplication.context).getOSPlayerIdAndUpdateOnServer();
        }
        catch (Exception e){}

        // On success, addresses are fetched with shouldOpenHomeActivity true, so home opens once
        // that call ends either way. On error, home opens at once and no addresses are fetched.
        new CartManager(getView().getViewActivity()).syncLocalCartWithServerCart(true, new CartManager.CartManagerListener() {
            @Override
            public void onSuccess() {

                callGetDeliveryAddresses(getAuthToken(), true);
            }

            @Override
            public void onError() {
                getView().openHomeActivity();
            }
        });
    }

    /**
     * Reads PrefManager on each call, so it returns whatever user was stored last.
     */
    public String getAuthToken(){

        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        return prefManager.getCurrentUserAuthToken();
    }

    //to be overriden in child classes
    public void loadDeliveryAddresses() {
    }

    /**
     * shouldOpenHomeActivity decides how the flow ends. When true, home opens after any response
     * and after a failure. When false, a failure shows the error message, and a non-success
     * response does nothing further.
     */
    public void callGetDeliveryAddresses(String authToken, boolean shouldOpenHomeActivity){

        Call<JsonObjectResponse<DeliveryAddressesResponseModel>> call = service.getDeliveryAddresses(authToken);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<DeliveryAddressesResponseModel>>() {
            @Override
            public void onResponse
                    (final Call<JsonObjectResponse<DeliveryAddressesResponseModel>> call, final Response<JsonObjectResponse<DeliveryAddressesResponseModel>> response) {

                // Only the success code refreshes the address cache and runs the hook; other codes
                // skip both.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    // Stores through the application context rather than the screen's activity.
                    PrefManager prefManager = new PrefManager(FloristApplication.context);
                    prefManager.updateDeliveryAddresses(response.body().getData().getDeliveryAddresses());
                    Log.e("deliveryaddr", "addresses added in preferences");


                    // Exceptions from the subclass hook are swallowed, so the navigation below
                    // still runs.
                    try{
                        loadDeliveryAddresses();
                    }
                    catch (Exception e){}
                }
                if(shouldOpenHomeActivity)
                    getView().openHomeActivity();
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<DeliveryAddressesResponseModel>> call, Throwable t) {
                if(shouldOpenHomeActivity)
                    getView().openHomeActivity();
                else
                    getView().showErrorMessage();
            }
        });
    }

    /**
     * On the success code, the states are cached and the same list goes to onLoadStatesList. A
     * non-success code does nothing, and only a call failure shows the error message.
     */
    public void callGetStatesList(){

        Call<JsonObjectResponse<GetStatesResponseModel>> call = service.getStatesList();
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<GetStatesResponseModel>>() {
            @Override
            public void onResponse
                    (final Call<JsonObjectResponse<GetStatesResponseModel>> call, final Response<JsonObjectResponse<GetStatesResponseModel>> response) {

                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    ArrayList<StateModel> statesList = response.body().getData().getStates();
                    PrefManager prefManager = new PrefManager(FloristApplication.context);
                    prefManager.updateStates(statesList);
                    onLoadStatesList(statesList);
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<GetStatesResponseModel>> call, Throwable t) {
                getView().showErrorMessage();
            }
        });
    }

    //to be overriden in child classes
    public void onLoadStatesList(ArrayList<StateModel> list) {
    }
}
