/*
 * Reads the stored login flag to choose the profile fragment's layout. On logout it clears the
 * stored login state, selected delivery address, delivery date and time and user data, then checks
 * again, so the fragment switches to its signed-out section.
 */
package com.galsalio.ae.ui.mainactivity.profile;

import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.generic.BaseViewModel;

public class ProfileViewModel extends BaseViewModel<IProfileFragment> {
    public void initialize() {
        checkIfUserLogin();
    }

    void checkIfUserLogin() {
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        getView().toggleLoginLogoutLayout(prefManager.isUserLoggedIn());
    }

    public void logoutUser() {
        PrefManager prefManager = new PrefManager(getView().getViewActivity());
        prefManager.setUserLoggedIn(false);
        prefManager.addSelectedDeliveryAddress(null);
        prefManager.updateDeliveryDateTime(null, null);
        prefManager.clearUserDataOnLogout();
        checkIfUserLogin();
    }
}
