package com.paypal.checkout.shipping;

/** Stand-in for PayPal checkout's shipping-change data: only a type here. */
public class ShippingChangeData {
}
