/*
 * Holds the four values the server returns to start a Stripe checkout; customerId is read from the
 * JSON key "customer". There are no setters, so only Gson fills these fields.
 */
package com.galsalio.ae.api.model.response;

import com.google.gson.annotations.SerializedName;

public class InitiateStripeCheckoutResponseModel {

    @SerializedName("customer")
    private String customerId;

    @SerializedName("paymentIntent")
    private String paymentIntent;

    @SerializedName("ephemeralKey")
    private String ephemeralKey;

    @SerializedName("publishableKey")
    private String publishableKey;

    public String getCustomerId() {
        return customerId;
    }

    public String getPaymentIntent() {
        return paymentIntent;
    }

    public String getEphemeralKey() {
        return ephemeralKey;
    }

    public String getPublishableKey() {
        return publishableKey;
    }

}
