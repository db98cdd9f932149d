package com.telr.mobile.sdk.entity.response.status;

/** Stand-in for Telr's transaction authorisation: status ("A" authorised, "D" declined), reference and message. */
public class Auth {

    private final String status, tranref, message;

    public Auth(String status, String tranref, String message) {
        this.status = status;
        this.tranref = tranref;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getTranref() {
        return tranref;
    }

    public String getMessage() {
        return message;
    }
}
