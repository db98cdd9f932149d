/*
 * Creates Retrofit service proxies from one shared Retrofit instance. That instance is built
 * lazily on the first createService call, using the shared OkHttp client and a Gson that maps only
 * @Expose fields and parses leniently. retrofit() returns null until that first call.
 */
package com.galsalio.ae.api.wrapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    /**
     * Retrofit requires the base URL to end with a slash, because the relative endpoint paths are
     * resolved against it.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://shop.example/");
    private static GsonBuilder gsonBuilder = new GsonBuilder();
    private static OkHttpClient.Builder httpClient;
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());
    private static Retrofit retrofit;

    public static <S> S createService(Class<S> serviceClass) {
        httpClient = ClientHelper.withInterceptor();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        // Only the first call builds the client. Later changes to the OkHttp builder or the Gson
        // settings do not reach the existing instance.
        if (retrofit == null) {
            retrofit = builder.client(httpClient.build()).addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
        return retrofit.create(serviceClass);
    }

    public static Retrofit retrofit() {
        return retrofit;
    }
}
