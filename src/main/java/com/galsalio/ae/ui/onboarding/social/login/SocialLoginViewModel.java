/*
 * Asks the server whether a social account identity is already registered and routes the answer to
 * the view. A known identity is logged in, an unknown one goes to sign-up completion with the same
 * login type, id, name and email, and any other code or a network failure shows an error.
 */
package com.galsalio.ae.ui.onboarding.social.login;

import com.galsalio.ae.api.model.response.UserInfoResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.ui.custom.views.loading.LoadingDialog;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialLoginViewModel extends BaseViewModel<ISocialLogin> {
    private ApiService   service= ServiceGenerator.createService(ApiService.class);
    /**
     * Server response code for a request that succeeded but found no account with this social id.
     */
    String CODE_SUCCESS_SOCIAL_ID_NOT_PRESENT="202";

    public void performSocialLogin(String loginType, String socialId, String name, String email) {
        // call the api to check if the socialId exists or not
        callCheckIfSocialIdExists(loginType,socialId,name, email);
    }

    private void callCheckIfSocialIdExists(String loginType, String socialId, String name, String email) {
        // The loading dialog is hidden at the start of both callbacks, so it closes whatever the
        // outcome.
        LoadingDialog.displayLoading(getView().getViewActivity(),false);
        // Only the login type, id and email go to the server; the name is kept in the closure for
        // the sign-up screen.
        Call call = service.checkIfSocialIdExists(loginType, socialId, email);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<UserInfoResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<UserInfoResponseModel>> call, Response<JsonObjectResponse<UserInfoResponseModel>> response) {
                LoadingDialog.hideLoading();
                String responseCode = response.body().getCode();
                if (responseCode.equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    performLogin(response.body().getData().getUser());
                } else if (responseCode.equals(CODE_SUCCESS_SOCIAL_ID_NOT_PRESENT)) {
                    getView().openCompleteSignUpActivity(loginType,socialId, name, email);
                } else {
                    getView().showErrorMessage();
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<UserInfoResponseModel>> call, Throwable t) {
                LoadingDialog.hideLoading();
                getView().showErrorMessage();
            }
        });
    }
}
