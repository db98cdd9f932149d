package com.paypal.checkout.error;

/** Stand-in for PayPal checkout's error callback (the stand-in never fails). */
public interface OnError {
    void onError(ErrorInfo errorInfo);
}
