package com.paypal.checkout.error;

/** Stand-in for PayPal checkout's error details: only a type here, since the stand-in never fails. */
public class ErrorInfo {
}
