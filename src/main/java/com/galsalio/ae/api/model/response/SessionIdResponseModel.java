/*
 * Gson target holding the "SessionId" string of a reply, null if absent.
 */
package com.galsalio.ae.api.model.response;

import com.google.gson.annotations.SerializedName;

public class SessionIdResponseModel {

    @SerializedName("SessionId")
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
