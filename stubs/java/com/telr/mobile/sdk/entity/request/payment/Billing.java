package com.telr.mobile.sdk.entity.request.payment;

/** Stand-in for Telr's payment request part "billing": accepted and ignored, Telr is not reached. */
public class Billing {

    public void setAddress(Address address) {
    }

    public void setName(Name name) {
    }

    public void setEmail(String email) {
    }

    public void setPhone(String phone) {
    }
}
