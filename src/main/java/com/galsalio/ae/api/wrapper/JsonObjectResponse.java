/*
 * Generic Gson envelope for replies shaped as a "code" string plus a "data" payload of type T.
 */
package com.galsalio.ae.api.wrapper;

import com.google.gson.annotations.SerializedName;

public class JsonObjectResponse<T> {

    @SerializedName("code")
    private String code;

    @SerializedName("data")
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
