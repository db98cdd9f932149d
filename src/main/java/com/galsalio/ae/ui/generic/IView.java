/*
 * Screen calls view models need: host activity, error message, home navigation.
 */
package com.galsalio.ae.ui.generic;

public interface IView {
    FloristActivity getViewActivity();
    void showErrorMessage();
    void openHomeActivity();
}
