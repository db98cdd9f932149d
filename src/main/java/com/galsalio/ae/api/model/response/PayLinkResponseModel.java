/*
 * Wraps the pay-link details that the server sends under "LinkDetails"; the no-argument
 * constructor leaves them null until Gson or the setter fills them.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.cart.paylink.PayLinkDetailModel;
import com.google.gson.annotations.SerializedName;

public class PayLinkResponseModel {

    @SerializedName("LinkDetails")
    private PayLinkDetailModel linkDetail;

    public PayLinkResponseModel() {
    }

    public PayLinkDetailModel getLinkDetail() {
        return linkDetail;
    }

    public void setLinkDetail(PayLinkDetailModel linkDetail) {
        this.linkDetail = linkDetail;
    }

}
