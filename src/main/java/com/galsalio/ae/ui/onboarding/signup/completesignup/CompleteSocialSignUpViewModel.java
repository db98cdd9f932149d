/*
 * Keeps the social login data passed in by the activity, checks the email and phone the user
 * enters, and sends a social sign-up request. initialize stores the login type, social id and
 * name, and hides the email field when an email was supplied. completeSocialSignUp runs the checks
 * in a fixed order, stops at the first failure with one view error, and only after all pass calls
 * the server. A success code logs the returned user in, code "201" shows the email-taken dialog,
 * and a request failure shows the generic error; both callbacks hide the loading dialog first.
 */
package com.galsalio.ae.ui.onboarding.signup.completesignup;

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

public class CompleteSocialSignUpViewModel extends BaseViewModel<ICompleteSocialSignUp> {
    /**
     * These are compared with the login type from the intent; any value other than the Google one
     * is sent as Facebook.
     */
    String SERVER_LOGIN_TYPE_GOOGLE_ID = "GoogleId";
    String SERVER_LOGIN_TYPE_FB_ID = "FBId";
    String SERVER_LOGIN_TYPE_GOOGLE = "Google";
    String SERVER_LOGIN_TYPE_FB = "Facebook";

    /**
     * These are empty until initialize overwrites them. callSignUp calls equals on loginType, so
     * initialize must have stored a non-null type before sign-up.
     */
    String loginType = "";
    String socialId = "";
    String name = "";

    /**
     * Counted on the phone digits alone, without the country code: "12345" passes and "1234"
     * fails.
     */
    int MIN_PHONE_LENGTH = 5;

    /**
     * The server's response code for an email that already belongs to an account.
     */
    String CODE_EMAIL_ALREADY_EXIST = "201";

    private ApiService service = ServiceGenerator.createService(ApiService.class);

    public void initialize(String loginType, String socialId, String name, String email) {
        this.loginType = loginType;
        this.socialId = socialId;
        this.name = name;

        checkIfEmailPresent(email);
    }

    /**
     * A non-empty email means the social login supplied it, so the email field is hidden and the
     * user is not asked to type it.
     */
    void checkIfEmailPresent(String email) {
        if (!Utils.isEmpty(email)) {
            getView().hideEmailLayout();
        }
    }

    public void completeSocialSignUp(String email, String countryCode, String phone) {
        boolean isValidationCorrect = performValidation(email, countryCode, phone);
        if (isValidationCorrect) {
            callSignUp(email, countryCode, phone);
        }
    }

    /**
     * The order decides which single error appears: empty email, empty phone, email format, then
     * country code and phone length. For example, an empty email together with an empty phone
     * shows only the empty-email error.
     */
    private boolean performValidation(String email, String countryCode, String phone) {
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

        return true;
    }

    private void callSignUp(String email, String countryCode, String phone) {
        LoadingDialog.displayLoading(getView().getViewActivity(), false);

        // For example, "GoogleId" maps to "Google", while "FBId" or any other value maps to
        // "Facebook".
        String serverLoginType = loginType.equals(SERVER_LOGIN_TYPE_GOOGLE_ID) ? SERVER_LOGIN_TYPE_GOOGLE : SERVER_LOGIN_TYPE_FB;

        // Country code and phone go as separate fields here, unlike the plain sign-up, which joins
        // them into one string.
        Call<JsonObjectResponse<UserInfoResponseModel>> call = service.socialSignUp(socialId, email, name, countryCode,
                phone, serverLoginType, Constants.OS);

        APIHelper.enqueueWith(getView().getViewActivity(), call, new Callback<JsonObjectResponse<UserInfoResponseModel>>() {
            @Override
            public void onResponse(Call<JsonObjectResponse<UserInfoResponseModel>> call, Response<JsonObjectResponse<UserInfoResponseModel>> response) {
                LoadingDialog.hideLoading();
                // Any code other than success or "201" just closes the loading dialog and leaves
                // the form as it was.
                String code = response.body().getCode();
                if (code.equals(Constants.RESPONSE_CODE_SUCCESS)) {
                    performLogin(response.body().getData().getUser());
                } else if (code.equals(CODE_EMAIL_ALREADY_EXIST)) {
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
