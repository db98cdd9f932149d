package com.telr.mobile.sdk.entity.request.payment;

/** Stand-in for Telr's payment request part "app": accepted and ignored, Telr is not reached. */
public class App {

    public void setId(String id) {
    }

    public void setName(String name) {
    }

    public void setUser(String user) {
    }

    public void setVersion(String version) {
    }

    public void setSdk(String sdk) {
    }
}
