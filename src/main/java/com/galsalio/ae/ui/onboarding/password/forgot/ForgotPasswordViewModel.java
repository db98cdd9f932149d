/*
 * Validates the email typed on the forgot-password screen and, if it passes, sends it to the
 * server's forgot-password endpoint, reporting the result to the IForgotPassword view the activity
 * attached with setView. forgotPassword runs performValidation first and calls callForgotPassword
 * only when it returns true, so no request is made for an empty or malformed address. The view
 * must be attached before forgotPassword is called, since every branch reports through getView().
 */
package com.galsalio.ae.ui.onboarding.password.forgot;

import com.galsalio.ae.api.model.response.ForgotPasswordResponseModel;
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

public class ForgotPasswordViewModel extends BaseViewModel<IForgotPassword> {
    /**
     * Server code that is checked only after the success comparison fails; when it comes back, the
     * not-registered dialog is shown instead of the generic error.
     */
    private final String CODE_SUCCESS_EMAIL_NOT_PRESENT_IN_DB = "201";

    private ApiService service = ServiceGenerator.createService(ApiService.class);

    /**
     * Called when user enters an email
     *
     * @param email email entered by user
     */
    public void forgotPassword(String email) {
        // performValidation shows its own error, so a false result just ends the call here.
        if (performValidation(email)) {
            callForgotPassword(email);
        }
    }

    /**
     * @param email email entered by user
     * @return true email valid and false if email invalid
     */
    private boolean performValidation(String email) {
        // Checks stop at the first failure, so an empty string gets only the empty-email error and
        // never the format error.
        if (Utils.isEmpty(email)) {
            getView().showEmptyEmailError();
            return false;
        }
        if (!Utils.isEmailValid(email)) {
            getView().showWrongEmailError();
            return false;
        }
        return true;
    }

    /* Send email to server and wait...*/
    private void callForgotPassword(String email) {
        // The dialog is shown before the call is enqueued, and both callbacks hide it first, so it
        // closes however the request ends.
        LoadingDialog.displayLoading(getView().getViewActivity(), false);

        Call<JsonObjectResponse<ForgotPasswordResponseModel>> call = service.forgotPassword(
                email);
        // The callback picks the outcome only from the code field of the response body, not from
        // the HTTP status.
        APIHelper.<JsonObjectResponse<ForgotPasswordResponseModel>>enqueueWith(getView().getViewActivity(),
                                                           call,
                                                           new Callback<JsonObjectResponse<ForgotPasswordResponseModel>>() {
                                                               @Override
                                                               public void onResponse(
                                                                       Call<JsonObjectResponse<ForgotPasswordResponseModel>> call,
                                                                       Response<JsonObjectResponse<ForgotPasswordResponseModel>> response) {
                                                                   LoadingDialog.hideLoading();
                                                                   String code =
                                                                           response.body().getCode();
                                                                   // There are three outcomes: the success constant
                                                                   // moves to the reset screen with the masked email
                                                                   // and phone, "201" opens the not-registered dialog,
                                                                   // and any other code shows the generic error.
                                                                   if (code.equals(
                                                                           Constants.RESPONSE_CODE_SUCCESS)) {
                                                                       ForgotPasswordResponseModel data =
                                                                               response.body()
                                                                                       .getData();
                                                                       // The masked values are only shown on the next
                                                                       // screen; the activity also passes along the trimmed
                                                                       // email still in its field.
                                                                       getView().moveToResetPassword(
                                                                               data.getEmail(),
                                                                               data.getPhone());
                                                                   } else {
                                                                       if (code.equals(
                                                                               CODE_SUCCESS_EMAIL_NOT_PRESENT_IN_DB))
                                                                           getView().showEmailNotPresentInDBError();
                                                                       else
                                                                           getView().showErrorMessage();
                                                                   }
                                                               }

                                                               @Override
                                                               public void onFailure(
                                                                       Call<JsonObjectResponse<ForgotPasswordResponseModel>> call,
                                                                       Throwable t) {
                                                                   // A failed request ends like an unknown server code,
                                                                   // with the generic error message.
                                                                   LoadingDialog.hideLoading();
                                                                   getView().showErrorMessage();
                                                               }
                                                           });
    }
}
