package com.paypal.checkout.cancel;

/** Stand-in for PayPal checkout's cancel callback. */
public interface OnCancel {
    void onCancel();
}
