package com.stripe.android;

import android.content.Context;

/** Stand-in for Stripe's publishable-key configuration: accepted and ignored, Stripe is not reached. */
public class PaymentConfiguration {

    public static void init(Context context, String publishableKey) {
    }
}
