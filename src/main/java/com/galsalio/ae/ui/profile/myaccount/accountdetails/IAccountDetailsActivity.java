/*
 * View contract for the account details screen: the view model fills the fields, toggles editing
 * and loading, reports validation errors and confirms a saved update.
 */
package com.galsalio.ae.ui.profile.myaccount.accountdetails;

import com.galsalio.ae.ui.generic.IView;

public interface IAccountDetailsActivity extends IView {

    void populateUserInfo(String name, String email, String countryCode, String phone);

    void toggleEnableInputs(boolean enable);

    void showEmptyNameError();

    void showEmptyPhoneNumberError();

    void showValidPhoneNumberError();

    void showAccountInfoUpdatedMessageAndFinish();

    void toggleLoading(boolean show);

}
