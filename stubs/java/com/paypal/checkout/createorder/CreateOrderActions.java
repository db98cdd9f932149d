package com.paypal.checkout.createorder;

import com.paypal.checkout.order.OrderRequest;

/** Stand-in for PayPal checkout's order actions: the order is taken and not sent anywhere. */
public class CreateOrderActions {

    public interface OnOrderCreated {
    }

    public void create(OrderRequest order, OnOrderCreated onOrderCreated) {
    }
}
