/*
 * The configuration classes keep none of their arguments, and build gives an empty Configuration,
 * which presentWithPaymentIntent ignores along with the client secret, unlike Stripe, whose sheet
 * uses both to set up the payment it shows.
 */
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

/**
 * Stand-in for Stripe's PaymentSheet: shows no sheet and answers unpaid, reporting Canceled to
 * the callback on the main thread. Only a test may set paid: the sheet then reports Completed.
 */
public class PaymentSheet {

    public static boolean paid = false;

    public interface PaymentSheetResultCallback {
        void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
    }

    private final PaymentSheetResultCallback callback;

    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        PaymentSheetResult result = paid ? new PaymentSheetResult.Completed() : new PaymentSheetResult.Canceled();
        new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSheetResult(result));
    }

    public static class CustomerConfiguration {
        public CustomerConfiguration(String id, String ephemeralKeySecret) {
        }
    }

    public static class GooglePayConfiguration {
        public enum Environment {
            Production
        }

        public GooglePayConfiguration(Environment environment, String countryCode) {
        }
    }

    public static class Configuration {
        public static class Builder {
            public Builder(String merchantDisplayName) {
            }

            public Builder customer(CustomerConfiguration customer) {
                return this;
            }

            public Builder allowsDelayedPaymentMethods(boolean allowsDelayedPaymentMethods) {
                return this;
            }

            public Builder googlePay(GooglePayConfiguration googlePay) {
                return this;
            }

            public Configuration build() {
                return new Configuration();
            }
        }
    }
}
