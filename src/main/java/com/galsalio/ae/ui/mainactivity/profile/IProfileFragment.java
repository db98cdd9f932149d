/*
 * Contract through which the view model shows the signed-in or signed-out layout.
 */
package com.galsalio.ae.ui.mainactivity.profile;

import com.galsalio.ae.ui.generic.IView;

public interface IProfileFragment extends IView {
    void toggleLoginLogoutLayout(boolean isLoggedIn);
}
