package com.galsalio.ae.api.wrapper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ClientHelper {
    private static final int TIME_OUT = 2;
    private static OkHttpClient.Builder httpClient;

    /**
     * Lazily creates the one shared builder. Read, connect and write timeouts are each TIME_OUT
     * minutes, which is 2.
     */
    private static synchronized OkHttpClient.Builder getInstance() {
        if (httpClient != null) return httpClient;
        httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(TIME_OUT, TimeUnit.MINUTES);
        httpClient.connectTimeout(TIME_OUT, TimeUnit.MINUTES);
        httpClient.writeTimeout(TIME_OUT, TimeUnit.MINUTES);
        return httpClient;
    }

    /**
     * Returns the shared builder, not a copy. The interceptor is added once, when the builder is made.
     */
    public static synchronized OkHttpClient.Builder withInterceptor() {
        if (httpClient == null) getInstance().addInterceptor(InterceptorHelper.getInterceptor());
        return httpClient;
    }
}
