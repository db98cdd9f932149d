/*
 * Keeps the "dates" value as one unparsed string.
 */
package com.galsalio.ae.api.model.response;

import com.google.gson.annotations.SerializedName;

public class GetStopDatesResponseModel {

    @SerializedName("dates")
    private String dates;

    public String getDates() {
        return dates;
    }
}
