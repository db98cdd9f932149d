package com.telr.mobile.sdk.entity.request.payment;

/** Stand-in for Telr's payment request part "address": accepted and ignored, Telr is not reached. */
public class Address {

    public void setCountry(String country) {
    }

    public void setCity(String city) {
    }

    public void setRegion(String region) {
    }

    public void setLine1(String line1) {
    }
}
