package com.facebook;

/** Stand-in for the Facebook SDK's error: only a type here, since the stand-in login never fails. */
public class FacebookException extends RuntimeException {
}
