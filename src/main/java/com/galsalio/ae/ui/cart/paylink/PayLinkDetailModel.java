/*
 * Gson target for a pay link's details, "Title", "Amount" and "Status", all kept as strings, so
 * the amount arrives unparsed.
 */
package com.galsalio.ae.ui.cart.paylink;

import com.google.gson.annotations.SerializedName;

public class PayLinkDetailModel {

    @SerializedName("Title")
    private String title;

    @SerializedName("Amount")
    private String amount;

    @SerializedName("Status")
    private String status;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
