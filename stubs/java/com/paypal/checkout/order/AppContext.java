package com.paypal.checkout.order;

import com.paypal.checkout.createorder.UserAction;

/** Stand-in for PayPal checkout's order app context: built and not sent anywhere. */
public class AppContext {

    public static class Builder {
        public Builder userAction(UserAction userAction) {
            return this;
        }

        public AppContext build() {
            return new AppContext();
        }
    }
}
