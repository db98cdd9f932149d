package com.paypal.checkout.approve;

/** Stand-in for PayPal checkout's approval data: the order and payment ids. */
public class ApprovalData {

    private final String orderId, paymentId;

    public ApprovalData(String orderId, String paymentId) {
        this.orderId = orderId;
        this.paymentId = paymentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
