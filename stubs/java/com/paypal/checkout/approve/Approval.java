package com.paypal.checkout.approve;

/** Stand-in for PayPal checkout's approval: holds the approved order's data. */
public class Approval {

    private final ApprovalData data;

    public Approval(ApprovalData data) {
        this.data = data;
    }

    public ApprovalData getData() {
        return data;
    }
}
