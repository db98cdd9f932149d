/*
 * Validates a new password entry and sends it to the server's reset endpoint, identified either by
 * a four-digit code plus the email or by a token, then logs the user in on success. The activity
 * picks the mode once by calling setEmail or setToken; a non-null token puts both validation and
 * the request into token mode, where the code field is ignored. resetPassword calls
 * callResetPassword only when every check passes, and the IResetPassword view must be set first.
 */
package com.galsalio.ae.ui.onboarding.password.reset;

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

public class ResetPasswordViewModel extends BaseViewModel<IResetPassword> {
    private ApiService service = ServiceGenerator.createService(ApiService.class);

    /**
     * Shorter passwords are rejected: with 3, "ab" fails and "abc" passes.
     */
    final int MIN_PASSWORD_LENGTH = 3;
    /**
     * Server code for a refused code or token, shown as an invalid code in code mode and an
     * expired link in token mode.
     */
    final String CODE_INVALID_CODE = "201";

    /**
     * email starts empty and token null, so without setToken the request runs in code mode, and
     * without setEmail it sends an empty email.
     */
    String email = "", token = null;

    /**
     * @param email email entered by user
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param token Token to be used for reset password
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Called when user clicks on change password button
     *
     * @param code            Reset code entered by user
     * @param password        Password to set
     * @param confirmPassword Password to confirm
     */
    public void resetPassword(String code, String password, String confirmPassword) {
        // performValidation shows its own error, so a false result simply stops here.
        if (performValidation(code, password, confirmPassword)) {
            callResetPassword(code, password);
        }
    }

    /**
     * It will validate all the fields of the screen
     *
     * @param password        new password
     * @param confirmPassword password to confirm
     * @param code            code entered
     * @return true entry valid and false entry invalid
     */
    private boolean performValidation(String code, String password, String confirmPassword) {
        // The code is required only without a token, since in token mode the code field is hidden
        // and may be empty.
        if (Utils.isEmpty(code) && Utils.isEmpty(token)) {
            getView().showEmptyCodeError();
            return false;
        }

        if (Utils.isEmpty(password)) {
            getView().showEmptyPasswordError();
            return false;
        }

        if (Utils.isEmpty(confirmPassword)) {
            getView().showEmptyConfirmPasswordError();
            return false;
        }

        // Compared exactly, because the activity trims the code but passes both password fields
        // untrimmed.
        if (!password.equals(confirmPassword)) {
            getView().showPasswordNotMatchingError();
            return false;
        }
        // code is 4 digit
        if (code.length() != 4 && Utils.isEmpty(token)) {
            getView().showInvalidCodeError();
            return false;
        }

        // The length check on the code runs before this one, so with no token, code "12" and
        // password and confirm "ab", only the invalid-code error appears and the short password is
        // reported once the code is fixed.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            getView().showPasswordLimitError();
            return false;
        }

        return true;
    }

    /* Send call to server and wait...*/
    private void callResetPassword(String code, String password) {
        LoadingDialog.displayLoading(getView().getViewActivity(), false);

        // In token mode the code argument is null and the token identifies the reset; the email is
        // sent in both modes.
        Call<JsonObjectResponse<UserInfoResponseModel>> call = service.resetPassword(password,
                                                                                     this.email,
                                                                                     this.token != null ? null : code,
                                                                                     token);
        APIHelper.<JsonObjectResponse<UserInfoResponseModel>>enqueueWith(getView().getViewActivity(),
                                                     call,
                                                     new Callback<JsonObjectResponse<UserInfoResponseModel>>() {
                                                         @Override
                                                         public void onResponse(
                                                                 Call<JsonObjectResponse<UserInfoResponseModel>> call,
                                                                 Response<JsonObjectResponse<UserInfoResponseModel>> response) {
                                                             LoadingDialog.hideLoading();
                                                             // Inside the callback this local code is the
                                                             // server's response code, and it hides the typed
                                                             // reset code parameter.
                                                             String code =
                                                                     response.body().getCode();
                                                             if (code.equals(Constants.RESPONSE_CODE_SUCCESS)) {
                                                                 getView().showPasswordChangeSuccessMessage();
                                                                 // The success toast appears before performLogin
                                                                 // receives the user from the response data.
                                                                 performLogin(response.body()
                                                                                      .getData()
                                                                                      .getUser());
                                                             } else {
                                                                 if (code.equals(CODE_INVALID_CODE)) {
                                                                     // The same server code is reported as a wrong typed
                                                                     // code when there is no token and as an expired link
                                                                     // when there is one.
                                                                     if (Utils.isEmpty(token)) {
                                                                         getView().showInvalidCodeError();
                                                                     } else {
                                                                         getView().showLinkExpiredError();
                                                                     }
                                                                 } else {
                                                                     getView().showErrorMessage();
                                                                 }
                                                             }
                                                         }

                                                         @Override
                                                         public void onFailure(
                                                                 Call<JsonObjectResponse<UserInfoResponseModel>> call,
                                                                 Throwable t) {
                                                             // A failed request hides the loading dialog and
                                                             // shows only the generic error, with no message
                                                             // specific to code or token.
                                                             LoadingDialog.hideLoading();
                                                             getView().showErrorMessage();
                                                         }

                                                     });
    }
}
