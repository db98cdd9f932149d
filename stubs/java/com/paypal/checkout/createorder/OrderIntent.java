package com.paypal.checkout.createorder;

/** Stand-in for PayPal checkout's order intents. */
public enum OrderIntent {
    CAPTURE
}
