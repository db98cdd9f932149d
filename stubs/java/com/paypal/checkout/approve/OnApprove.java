package com.paypal.checkout.approve;

/** Stand-in for PayPal checkout's approval callback. */
public interface OnApprove {
    void onApprove(Approval approval);
}
