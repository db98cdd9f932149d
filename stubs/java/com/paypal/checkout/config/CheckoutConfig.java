package com.paypal.checkout.config;

import android.app.Application;

import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.UserAction;

/** Stand-in for PayPal checkout's configuration: accepted and ignored, no PayPal account is reached. */
public class CheckoutConfig {

    public CheckoutConfig(Application application, String clientId, Environment environment, CurrencyCode currencyCode, UserAction userAction, String returnUrl) {
    }
}
