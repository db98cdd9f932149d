package com.paypal.checkout.createorder;

/** Stand-in for PayPal checkout's currency codes. */
public enum CurrencyCode {
    USD
}
