package com.paypal.checkout.createorder;

/** Stand-in for PayPal checkout's order builder callback. */
public interface CreateOrder {
    void create(CreateOrderActions createOrderActions);
}
