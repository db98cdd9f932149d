package com.telr.mobile.sdk.entity.request.payment;

/** Stand-in for Telr's payment request part "tran": accepted and ignored, Telr is not reached. */
public class Tran {

    public void setTest(String test) {
    }

    public void setType(String type) {
    }

    public void setClazz(String clazz) {
    }

    public void setCartid(String cartid) {
    }

    public void setDescription(String description) {
    }

    public void setLanguage(String language) {
    }

    public void setCurrency(String currency) {
    }

    public void setAmount(String amount) {
    }
}
