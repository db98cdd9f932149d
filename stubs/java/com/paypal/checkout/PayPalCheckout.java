package com.paypal.checkout;

import android.os.Handler;
import android.os.Looper;

import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.approve.ApprovalData;
import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.cancel.OnCancel;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.error.OnError;
import com.paypal.checkout.shipping.OnShippingChange;

import java.util.UUID;

/**
 * Stand-in for PayPal checkout: builds the app's order, then answers unpaid, calling OnCancel on the
 * main thread. Only a test may set approve: checkout then calls OnApprove with new order and
 * payment ids.
 */
public class PayPalCheckout {

    public static boolean approve = false;

    public static void setConfig(CheckoutConfig checkoutConfig) {
    }

    public static void start(CreateOrder createOrder, OnApprove onApprove, OnShippingChange onShippingChange, OnCancel onCancel, OnError onError) {
        createOrder.create(new CreateOrderActions());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (approve) {
                onApprove.onApprove(new Approval(new ApprovalData(UUID.randomUUID().toString(), UUID.randomUUID().toString())));
            } else {
                onCancel.onCancel();
            }
        });
    }
}
