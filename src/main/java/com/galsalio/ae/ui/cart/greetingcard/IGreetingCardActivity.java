/*
 * Callbacks the greeting card view model uses to update, flag or close its screen.
 */
package com.galsalio.ae.ui.cart.greetingcard;

import com.galsalio.ae.ui.generic.IView;

public interface IGreetingCardActivity extends IView {
    void updateProductCount(int count);
    void showGreetingCardMessageError();
    void finishActivity();
}
