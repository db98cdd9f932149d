package com.paypal.checkout.order;

/** Stand-in for PayPal checkout's purchase unit: built and not sent anywhere. */
public class PurchaseUnit {

    public static class Builder {
        public Builder amount(Amount amount) {
            return this;
        }

        public PurchaseUnit build() {
            return new PurchaseUnit();
        }
    }
}
