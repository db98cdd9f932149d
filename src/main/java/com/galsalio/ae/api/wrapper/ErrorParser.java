/*
 * Gson target for an error body, reading only its "message" string.
 */
package com.galsalio.ae.api.wrapper;

import com.google.gson.annotations.SerializedName;

public class ErrorParser {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
