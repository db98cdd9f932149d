package com.paypal.checkout.createorder;

/** Stand-in for PayPal checkout's user actions. */
public enum UserAction {
    PAY_NOW
}
