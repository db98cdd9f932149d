package com.paypal.checkout.order;

import com.paypal.checkout.createorder.OrderIntent;

import java.util.List;

/** Stand-in for PayPal checkout's order request: built and not sent anywhere. */
public class OrderRequest {

    /**
     * Setters drop their arguments here, unlike PayPal's builder.
     */
    public static class Builder {
        public Builder appContext(AppContext appContext) {
            return this;
        }

        public Builder intent(OrderIntent intent) {
            return this;
        }

        public Builder purchaseUnitList(List<PurchaseUnit> purchaseUnits) {
            return this;
        }

        public OrderRequest build() {
            return new OrderRequest();
        }
    }
}
