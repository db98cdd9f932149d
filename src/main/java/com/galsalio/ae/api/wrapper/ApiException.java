/*
 * A checked exception that carries only a message string to its caller.
 */
package com.galsalio.ae.api.wrapper;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
