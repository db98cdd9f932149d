/*
 * Loads the stored user into the account details view and saves edits back. updateProfileInfo
 * validates name, country code and phone, then sends them with the auth token to the server. Only
 * a success code in the response body writes the same values into the stored user and closes the
 * screen. Each step reads the user afresh through PrefManager rather than keeping a copy.
 */
package com.galsalio.ae.ui.profile.myaccount.accountdetails;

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

public class AccountDetailsViewModel extends BaseViewModel<IAccountDetailsActivity> {

    private ApiService service;
    /**
     * Phones shorter than this many characters are rejected: with 5, 1234 fails and 12345 passes.
     */
    int MIN_PHONE_LENGTH = 5;

    public AccountDetailsViewModel() {
        service = ServiceGenerator.createService(ApiService.class);
    }

    public void initialize() {
        // Any exception while reading or showing the user is swallowed, leaving the fields as they
        // were.
        try {
            User currentUser = getCurrentUser();
            getView().populateUserInfo(currentUser.getName(), currentUser.getEmail(), currentUser.getCountryCode(), currentUser.getPhone());
        } catch (Exception e) {

        }
    }

    User getCurrentUser() {
        return new PrefManager(getView().getViewActivity()).getCurrentUser();
    }

    public void updateProfileInfo(String name, String countryCode, String phone) {
        if (performValidation(name, countryCode, phone)) {
            callUpdateUserInfo(getAuthToken(), name, countryCode, phone);
        }
    }

    /**
     * Called only after the server reports success, so the stored user matches what the server
     * accepted.
     */
    void updateProfileInfoInLocal(String name, String countryCode, String phone) {
        User currentUser = getCurrentUser();
        currentUser.setName(name);
        currentUser.setCountryCode(countryCode);
        currentUser.setPhone(phone);
        new PrefManager(getView().getViewActivity()).setCurrentUser(currentUser);
    }

    //Check if full name and phone are valid
    private boolean performValidation(String name, String countryCode, String phone) {
        // Checks run in order and stop at the first failure, so one error shows at a time; an
        // empty name hides any phone problem.
        if (Utils.isEmpty(name)) {
            getView().showEmptyNameError();
            return false;
        } else if (Utils.isEmpty(phone)) {
            getView().showEmptyPhoneNumberError();
            return false;
        } else if (Utils.isEmpty(countryCode) || phone.length() < MIN_PHONE_LENGTH) {
            getView().showValidPhoneNumberError();
            return false;
        }
        return true;
    }

    public void callUpdateUserInfo(String token, final String name, final String countryCode, final String phoneNo) {
        // Loading is turned off again in both callbacks, so the indicator ends on success, on an
        // error code and on failure.
        getView().toggleLoading(true);
        Call<JsonObjectResponse> call = service.updateUserInfo(token, name, countryCode, phoneNo);
        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse>() {
            @Override
            public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                getView().toggleLoading(false);
                // Any code other than success shows a generic error and keeps the screen open with
                // the entered values.
                if (response.body().getCode().equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    updateProfileInfoInLocal(name, countryCode, phoneNo);
                    getView().showAccountInfoUpdatedMessageAndFinish();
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
