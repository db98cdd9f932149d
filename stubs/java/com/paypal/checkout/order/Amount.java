package com.paypal.checkout.order;

import com.paypal.checkout.createorder.CurrencyCode;

/** Stand-in for PayPal checkout's order amount: built and not sent anywhere. */
public class Amount {

    public static class Builder {
        public Builder currencyCode(CurrencyCode currencyCode) {
            return this;
        }

        public Builder value(String value) {
            return this;
        }

        public Amount build() {
            return new Amount();
        }
    }
}
