/*
 * Completed and Canceled carry nothing; Failed keeps the Throwable it was given.
 */
package com.stripe.android.paymentsheet;

/** Stand-in for Stripe PaymentSheet's result: completed, canceled or failed. */
public abstract class PaymentSheetResult {

    public static final class Completed extends PaymentSheetResult {
    }

    public static final class Canceled extends PaymentSheetResult {
    }

    public static final class Failed extends PaymentSheetResult {
        private final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}
