/*
 * Checks the plain sign-up form and, once every check passes, sends a sign-up request with the
 * country code joined to the phone number. performValidation stops at the first failed check and
 * reports exactly one error through ISignUp. callSignUp shows a loading dialog, enqueues the
 * request through APIHelper, and hides the dialog in both callbacks before acting. A success code
 * logs the returned user in through performLogin, code "201" shows the email-taken dialog, and a
 * request failure shows the generic error.
 */
package com.galsalio.ae.ui.onboarding.signup.signup;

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

public class SignUpViewModel extends BaseViewModel<ISignUp> {
    /**
     * Lengths count characters of the trimmed inputs, and the phone minimum ignores the country
     * code.
     */
    int MIN_PHONE_LENGTH = 5;
    int MIN_PASSWORD_LENGTH = 3;

    /**
     * The server's response code for an email that is already registered.
     */
    String CODE_EMAIL_ALREADY_EXIST = "201";

    private ApiService service = ServiceGenerator.createService(ApiService.class);

    public void performSignUp(String name, String email, String password, String confirmPassword,
                              String countryCode, String phone) {
        boolean isValidationCorrect = performValidation(name, email, password, confirmPassword,
                countryCode, phone);
        if (isValidationCorrect) {
            // The country code and phone are joined with no separator: "+44" and "7700900" become
            // "+447700900".
            callSignUp(name, email, password, countryCode + phone);
        }
    }

    /**
     * All emptiness checks run first, field by field. Then come email format, password match,
     * country code with phone length, and password length last. For example, a two-character
     * password that differs from its confirmation shows the mismatch error, not the length error.
     */
    private boolean performValidation(String name, String email, String password,
                                      String confirmPassword, String countryCode, String phone) {
        if (Utils.isEmpty(name)) {
            getView().showEmptyNameError();
            return false;
        }

        if (Utils.isEmpty(email)) {
            getView().showEmptyEmailError();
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

        if (Utils.isEmpty(phone)) {
            getView().showEmptyPhoneNumberError();
            return false;
        }

        if (!Utils.isEmailValid(email)) {
            getView().showWrongEmailError();
            return false;
        }

        if (!password.equals(confirmPassword)) {
            getView().showPasswordNotMatchingError();
            return false;
        }

        // For example, phone "1234" fails and "12345" passes; an empty country code also fails
        // here.
        if (Utils.isEmpty(countryCode) || phone.length() < MIN_PHONE_LENGTH) {
            getView().showValidPhoneNumberError();
            return false;
        }

        // This is reached only when both passwords match, so checking one length covers both.
        if(password.length() < MIN_PASSWORD_LENGTH){
            getView().showPasswordLimitError();
            return false;
        }
        return true;
    }

    private void callSignUp(String name, String email, String password, String phoneNumber) {
        LoadingDialog.displayLoading(getView().getViewActivity(), false);

        Call<JsonObjectResponse<UserInfoResponseModel>> call = service.signUp(name, email, phoneNumber,
                password, Constants.OS);

        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<UserInfoResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<UserInfoResponseModel>> call, Response<JsonObjectResponse<UserInfoResponseModel>> response) {
                LoadingDialog.hideLoading();
                // Any code other than success or "201" just closes the loading dialog and leaves
                // the form unchanged.
                String code = response.body().getCode();
                if (code.equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    performLogin(response.body().getData().getUser());
                }else if(code.equals(CODE_EMAIL_ALREADY_EXIST)){
                    getView().showEmailExistError();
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
