package com.google.android.gms.common.api;

/** Stand-in for Play services' API error, with the status message of the failed call. */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
