/*
 * Contract through which the payment view model toggles loading on the screen.
 */
package com.galsalio.ae.manager.paymentmanager;

import com.galsalio.ae.ui.generic.IView;

public interface IPaymentManagerActivity extends IView {
    public void toggleLoading(boolean enable);
}
