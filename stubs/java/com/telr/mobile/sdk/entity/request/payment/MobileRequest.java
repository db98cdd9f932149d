package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

/** Stand-in for Telr's payment request: passed to WebviewActivity in the intent; its parts are accepted and ignored, Telr is not reached. */
public class MobileRequest implements Serializable {

    public void setStore(String store) {
    }

    public void setKey(String key) {
    }

    public void setApp(App app) {
    }

    public void setTran(Tran tran) {
    }

    public void setBilling(Billing billing) {
    }

    public void setCustref(String custref) {
    }
}
