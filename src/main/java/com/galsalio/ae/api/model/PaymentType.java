/*
 * Lists the three payment methods; toString returns the wire name, which is the constant's own
 * name for card and paypal and "cod" for cash.
 */
package com.galsalio.ae.api.model;

public enum PaymentType {
    card, paypal, cash;

    @Override
    public String toString() {

        if (this == card) {
            return "card";
        }

        if (this == paypal) {
            return "paypal";
        }

        return "cod";
    }
}
