/*
 * Builds an OkHttp interceptor that rewrites each request with Accept set to application/json,
 * replacing any earlier Accept value.
 */
package com.galsalio.ae.api.wrapper;

import okhttp3.Interceptor;

public class InterceptorHelper {

    public static Interceptor getInterceptor() {
        return chain -> chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
