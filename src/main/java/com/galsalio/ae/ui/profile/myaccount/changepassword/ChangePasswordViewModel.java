/*
 * Validates a change-password request and sends it to the server. updatePassword runs
 * performValidation, which stops at the first rule that fails and reports it to the view. Only
 * when every rule passes does callUpdateUserPassword send the request with the auth token. On a
 * success code it writes the new password into the locally stored user and then tells the view to
 * finish. Every step goes through getView(), so the view must be set before updatePassword is
 * called.
 */
package com.galsalio.ae.ui.profile.myaccount.changepassword;

import com.galsalio.ae.api.model.response.User;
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

public class ChangePasswordViewModel extends BaseViewModel<IChangePasswordActivity> {


    /**
     * Each view model instance gets its own Retrofit service, created when the instance is.
     */
    private ApiService service = ServiceGenerator.createService(ApiService.class);
    /**
     * A new password of length 2 fails this minimum, and one of length 3 passes.
     */
    int MIN_PASSWORD_LENGTH = 3;


    /**
     * Reads the user from PrefManager on every call; nothing is cached here.
     */
    User getCurrentUser() {
        return new PrefManager(getView().getViewActivity()).getCurrentUser();
    }

    public void updatePassword(String oldPassword, String newPassword, String confirmNewPassword) {
        if (performValidation(oldPassword, newPassword, confirmNewPassword)) {
            callUpdateUserPassword(getAuthToken(), oldPassword, newPassword);
        }
    }

    /**
     * Keeps the stored user in step with the server: it reads the user, replaces the password and
     * writes the user back.
     */
    private void updateUserPasswordInLocal(String newPassword) {
        User user = getCurrentUser();
        user.setPassword(newPassword);
        new PrefManager(getView().getViewActivity()).setCurrentUser(user);
    }

    /**
     * The checks run in a fixed order, so only one error appears per attempt. With old "a", new
     * "ab" and confirm "ab", the empty and match checks pass and the length check fails because 2
     * < 3. With new "ab" and confirm "abc", the mismatch is reported and the length check is never
     * reached.
     */
    private boolean performValidation(String oldPassword, String newPassword, String confirmNewPassword) {
        if (Utils.isEmpty(oldPassword)) {
            getView().showEmptyOldPasswordError();
            return false;
        } else if (Utils.isEmpty(newPassword)) {
            getView().showEmptyNewPasswordError();
            return false;
        } else if (Utils.isEmpty(confirmNewPassword)) {
            getView().showEmptyConfirmNewPasswordError();
            return false;
        } else if (!newPassword.equals(confirmNewPassword)) {
            getView().showPasswordNotMatchingError();
            return false;
        } else if (newPassword.length() < MIN_PASSWORD_LENGTH) {
            getView().showPasswordLimitError();
            return false;
        } else {
            return true;
        }
    }

    private void callUpdateUserPassword(String authToken, String oldPassword, String newPassword) {
        // Loading is shown before the request is queued, and both callbacks hide it again.
        getView().toggleLoading(true);
        Call<JsonObjectResponse> call = service.updateUserPassword(authToken, oldPassword, newPassword);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse>() {
            @Override
            public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                getView().toggleLoading(false);
                // There are three outcomes: the success code saves the password locally and
                // finishes, RESPONSE_CODE_SUCCESS_201 is shown as a wrong old password, and any
                // other code shows the generic error.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    // The stored user is updated before the screen is told to close.
                    updateUserPasswordInLocal(newPassword);
                    getView().showPasswordUpdatedMessageAndFinish();
                } else if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS_201)) {
                    getView().showWrongOldPasswordError();
                } else {
                    getView().showErrorMessage();
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse> call, Throwable t) {
                // On a network failure the stored user is left unchanged.
                getView().toggleLoading(false);
                getView().showErrorMessage();
            }
        });
    }

}
