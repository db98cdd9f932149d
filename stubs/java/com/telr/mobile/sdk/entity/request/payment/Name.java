package com.telr.mobile.sdk.entity.request.payment;

/** Stand-in for Telr's payment request part "name": accepted and ignored, Telr is not reached. */
public class Name {

    public void setTitle(String title) {
    }

    public void setFirst(String first) {
    }

    public void setLast(String last) {
    }
}
