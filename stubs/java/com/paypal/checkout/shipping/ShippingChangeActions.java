package com.paypal.checkout.shipping;

/** Stand-in for PayPal checkout's shipping-change actions: only a type here. */
public class ShippingChangeActions {
}
