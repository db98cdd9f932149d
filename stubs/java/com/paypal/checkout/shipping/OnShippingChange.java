package com.paypal.checkout.shipping;

/** Stand-in for PayPal checkout's shipping-change callback (the stand-in has no shipping step). */
public interface OnShippingChange {
    void onShippingChanged(ShippingChangeData shippingChangeData, ShippingChangeActions shippingChangeActions);
}
