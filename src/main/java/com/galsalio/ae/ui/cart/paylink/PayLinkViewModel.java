/*
 * Holds the pay-link state and logic. initialize stores the token, uses the login state and saved
 * contact details to decide whether to ask for name, email and phone, and then fetches the link
 * details. The fetched details go into payLinkLiveData, which the activity observes. makePayment
 * and isPaymentDone read its current value, so they depend on a fetch that has already succeeded.
 * performValidation gates each payment and saves valid contact details, and callOnPaymentSuccess
 * reports the gateway result for the stored token.
 */
package com.galsalio.ae.ui.cart.paylink;

import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.api.model.PaymentType;
import com.galsalio.ae.api.model.response.PayLinkResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayLinkViewModel extends BaseViewModel<IPayLink> {

    private ApiService service = ServiceGenerator.createService(ApiService.class);

    PrefManager prefManager;
    String token;
    /**
     * Phone numbers shorter than this fail validation: "1234" is rejected and "12345" passes.
     */
    int MIN_PHONE_LENGTH = 5;
    /**
     * Set only when the contact form is shown. While it is false, performValidation skips every
     * check.
     */
    boolean isUserInfoLayoutShown = false;
    private MutableLiveData<PayLinkDetailModel> payLinkLiveData = new MutableLiveData<>();

    /**
     * Logged-in users never see the contact form. Guests with all four values saved get them
     * prefilled and the form hidden, and those values are used without rechecking. If any saved
     * value is empty, the form is shown and validation is turned on.
     */
    public void initialize(String token) {
        this.token = token;

        prefManager = new PrefManager(getView().getViewActivity());
        if (!prefManager.isUserLoggedIn()) {
            String name = prefManager.getPayLinkName();
            String email = prefManager.getPayLinkEmail();
            String countryCode = prefManager.getPayLinkCountryCode();
            String phoneNumber = prefManager.getPayLinkPhone();
            if (Utils.isEmpty(name) || Utils.isEmpty(email) || Utils.isEmpty(countryCode) || Utils.isEmpty(phoneNumber)) {
                isUserInfoLayoutShown = true;
                getView().toggleUserInfoLayout(true);
            }else {
                getView().populateName(name);
                getView().populateEmail(email);
                getView().populateCountryCode(countryCode);
                getView().populatePhoneNumber(phoneNumber);
                getView().toggleUserInfoLayout(false);
            }
        }else{
            getView().toggleUserInfoLayout(false);
        }

        callGetPayLinkDetails(token);
    }

    public MutableLiveData<PayLinkDetailModel> getPayLinkLiveData() {
        return payLinkLiveData;
    }

    public void makePayment(PaymentType type) {

        // This value is set only by a successful callGetPayLinkDetails. The amount string is
        // parsed to a float, so "25.50" becomes 25.5.
        PayLinkDetailModel detailModel = payLinkLiveData.getValue();

        // Payment types other than paypal and card do nothing.
        if (type == PaymentType.paypal) {
            getView().takePaymentThroughPaypal(Float.parseFloat(detailModel.getAmount()));
        } else if (type == PaymentType.card) {
            getView().takePaymentThroughCard("Payment For " + detailModel.getTitle(), Float.parseFloat(detailModel.getAmount()));
        }

    }

    /**
     * The checks run in a fixed order and stop at the first failure, so each attempt shows one
     * error at most. The order is empty name, empty email, empty phone, email format, then country
     * code and phone length. When all pass, the details are saved, so a later visit prefills them
     * and hides the form.
     */
    public boolean performValidation(String name, String email, String countryCode, String phone) {

        if (!isUserInfoLayoutShown)
            return true;

        if (Utils.isEmpty(name)) {
            getView().showEmptyNameError();
            return false;
        }

        if (Utils.isEmpty(email)) {
            getView().showEmptyEmailError();
            return false;
        }

        if (Utils.isEmpty(phone)) {
            getView().showEmptyPhoneNumberError();
            return false;
        }

        if (!Utils.isEmailValid(email)) {
            getView().showWrongEmailError();
            return false;
        }

        if (Utils.isEmpty(countryCode) || phone.length() < MIN_PHONE_LENGTH) {
            getView().showValidPhoneNumberError();
            return false;
        }

        prefManager.savePayLinkUserInfo(name,email,countryCode,phone);
        return true;
    }

    /**
     * Compares the current link status, ignoring case, with three accepted values. Because it
     * reads the LiveData, it only works after details have been fetched.
     */
    public boolean isPaymentDone() {
        PayLinkDetailModel data = payLinkLiveData.getValue();
        return (data.getStatus().equalsIgnoreCase("paid")
                || data.getStatus().equalsIgnoreCase("a")
                || data.getStatus().equalsIgnoreCase("authorized"));
    }

    /**
     * A success code stores the details in the LiveData, which makes the activity populate the
     * screen. Any other code shows the invalid or expired view. A transport failure shows the
     * generic error instead. The loading view is hidden in both callbacks.
     */
    public void callGetPayLinkDetails(String token) {
        getView().toggleLoading(true);

        Call<JsonObjectResponse<PayLinkResponseModel>> call = service.getPayLinkDetails(token);

        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<PayLinkResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<PayLinkResponseModel>> call, Response<JsonObjectResponse<PayLinkResponseModel>> response) {
                getView().toggleLoading(false);
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    payLinkLiveData.setValue(response.body().getData().getLinkDetail());
                } else {
                    getView().toggleInvalidOrExpiredLinkView(true);
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<PayLinkResponseModel>> call, Throwable t) {
                getView().toggleLoading(false);
                getView().showErrorMessage();
            }
        });


    }

    /**
     * Sends the result with the token that initialize stored, and sends the type as its string
     * form. On a success code the screen switches to the success view; otherwise a generic error
     * is shown.
     */
    public void callOnPaymentSuccess(PaymentType type, String orderIDAtPayPal, String transactionIDAtPayPal, String cardPaymentID, String cartId, String transMessage, String transType, String transStatus) {
        getView().toggleLoading(true);

        Call<JsonObjectResponse> call = service.savePayLinkPaymentSuccess(token, type.toString(), orderIDAtPayPal, transactionIDAtPayPal, cardPaymentID, cartId, transMessage,
                transType, transStatus);

        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse>() {
            @Override
            public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                getView().toggleLoading(false);
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    getView().togglePaymentSuccessView(true);
                } else {
                    getView().showErrorMessage();
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse> call, Throwable t) {
                getView().toggleLoading(false);
                getView().showErrorMessage();
            }
        });


    }

}
