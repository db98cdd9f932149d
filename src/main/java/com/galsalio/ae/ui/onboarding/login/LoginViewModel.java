/*
 * Validates login input and sends it to the login API, reporting the first problem found to the
 * ILogin view. performLogin calls callLogin only when performValidation passes; callLogin shows a
 * loading dialog, enqueues the request, and hides the dialog on both response and failure before
 * reporting the outcome.
 */
package com.galsalio.ae.ui.onboarding.login;

import com.galsalio.ae.api.model.response.UserInfoResponseModel;
import com.galsalio.ae.api.wrapper.APIHelper;
import com.galsalio.ae.api.wrapper.ApiService;
import com.galsalio.ae.api.wrapper.JsonObjectResponse;
import com.galsalio.ae.api.wrapper.ServiceGenerator;
import com.galsalio.ae.ui.custom.views.loading.LoadingDialog;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends BaseViewModel<ILogin> {

    private ApiService service = ServiceGenerator.createService(ApiService.class);
    /**
     * Passwords shorter than this are rejected: "ab" fails, "abc" passes.
     */
    int MIN_PASSWORD_LENGTH = 3;


    public void performLogin(String email, String password) {
        if (performValidation(email, password)) {
            callLogin(email, password);
        }
    }

    /**
     * Reports only the first failure, in this order, so an email "foo" with an empty password
     * gives the empty-password error, not the invalid-email one.
     */
    private boolean performValidation(String email, String password) {
        if (Utils.isEmpty(email)) {
            getView().showEmptyEmailError();
        } else if (Utils.isEmpty(password)) {
            getView().showEmptyPasswordError();
        } else if (!Utils.isEmailValid(email)) {
            getView().showWrongEmailError();
        } else if (password.length() < MIN_PASSWORD_LENGTH) {
            getView().showPasswordLimitError();
        } else {
            return true;
        }
        return false;
    }

    private void callLogin(String email, String password) {
        LoadingDialog.displayLoading(getView().getViewActivity(), false);
        Call<JsonObjectResponse<UserInfoResponseModel>> call = service.login(email, password);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<UserInfoResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<UserInfoResponseModel>> call, Response<JsonObjectResponse<UserInfoResponseModel>> response) {
                LoadingDialog.hideLoading();
                // Any code other than the success constant is shown as wrong credentials, not as a
                // general error.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    // Passes the returned user to the other performLogin overload, not back into
                    // the two-string validation entry point above.
                    performLogin(response.body().getData().getUser());
                } else {
                    getView().showIncorrectEmailOrPasswordError();
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse<UserInfoResponseModel>> call, Throwable t) {
                LoadingDialog.hideLoading();
                // A failed request gets the generic error message rather than the credentials
                // dialog.
                getView().showErrorMessage();
            }
        });
    }
}
