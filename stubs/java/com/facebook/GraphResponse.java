package com.facebook;

/** Stand-in for the Facebook SDK's Graph response: carries nothing besides the object handed to the callback. */
public class GraphResponse {
}
