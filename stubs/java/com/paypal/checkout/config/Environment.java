package com.paypal.checkout.config;

/** Stand-in for PayPal checkout's environments. */
public enum Environment {
    LIVE
}
