/*
 * Fetches the server response that starts a Stripe checkout and exposes it as LiveData for the
 * payment activity to observe. callInitiateStripeCheckout sends the amount and payer details,
 * shows and hides loading through the view, and publishes only successful non-null data.
 * getStripePaymentIntentID later derives the intent ID from that same stored value.
 */
package com.galsalio.ae.manager.paymentmanager;

import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.response.InitiateStripeCheckoutResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.utils.Constants;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentManagerViewModel extends BaseViewModel<IPaymentManagerActivity> {
    /**
     * Last successful checkout response; the activity observes it and getStripePaymentIntentID
     * reads it.
     */
    private MutableLiveData<InitiateStripeCheckoutResponseModel> liveData = new MutableLiveData<>();

    private ApiService service = null;

    public PaymentManagerViewModel() {
        service = ServiceGenerator.createService(ApiService.class);
    }

    public MutableLiveData<InitiateStripeCheckoutResponseModel> getLiveData() {
        return liveData;
    }

    public String getStripePaymentIntentID() {
        InitiateStripeCheckoutResponseModel isc = liveData.getValue();

        try {
            // Cuts everything from "_secret" on, so a client secret such as pi_123_secret_abc
            // yields pi_123; without that marker the stored value is returned whole.
            if (isc.getPaymentIntent().contains("_secret"))
                return isc.getPaymentIntent().substring(0, isc.getPaymentIntent().indexOf("_secret"));
        } catch (Exception e) {}

        return isc.getPaymentIntent();
    }

    public void callInitiateStripeCheckout(float totalOrderAmount, String userBillingName, String userBillingEmail, String userBillingPhone) {
        getView().toggleLoading(true);
        String authToken = getAuthToken();

        // With no token, the literal quick_checkout is sent in its place.
        if (authToken == null || authToken.isEmpty()) {
            authToken = "quick_checkout";
        }

        // The amount goes as an int of hundredths, truncated toward zero, e.g. 10.257 becomes
        // 1025.
        Call<JsonObjectResponse<InitiateStripeCheckoutResponseModel>> call = service.initiateStripeCheckout((int)(totalOrderAmount*100), userBillingName, userBillingEmail, userBillingPhone, authToken);

        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<InitiateStripeCheckoutResponseModel>>() {
            @Override
            public void onResponse(@NotNull Call<JsonObjectResponse<InitiateStripeCheckoutResponseModel>> call, @NotNull Response<JsonObjectResponse<InitiateStripeCheckoutResponseModel>> response) {
                getView().toggleLoading(false);
                // Loading is hidden first; a non-success code or null data leaves LiveData
                // unchanged and shows no message.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    InitiateStripeCheckoutResponseModel im = response.body().getData();
                    if (im != null) {
                        liveData.setValue(im);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<JsonObjectResponse<InitiateStripeCheckoutResponseModel>> call, @NotNull Throwable t) {
                // Only a network or conversion failure shows the generic error.
                getView().showErrorMessage();
                getView().toggleLoading(false);
            }
        });
    }
}
