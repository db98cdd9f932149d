/*
 * Callbacks through which AddToCartButton reports taps on its controls.
 */
package com.galsalio.ae.ui.custom.views.addtocart;

public interface AddToCartButtonListener {
    void onItemAdded();

    void onItemRemoved();

    void onItemPlus();

    void onItemMinus();
}
