/*
 * Finds a country code either asynchronously from an IP lookup or synchronously from the device
 * locale. A lookup that fails or returns no body with the first token is retried once with the
 * second, after which an empty string is reported. All lookup results arrive through the callback
 * field.
 */
package com.galsalio.ae.utils.GeoLocationUtils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeoLocationUtils {

    private static final String IP_INFO_API_KEY_1 = "IPINFO_TOKEN_1";
    private static final String IP_INFO_API_KEY_2 = "IPINFO_TOKEN_2";
    /**
     * Can be overridden through the ipinfo.base.url system property, and Retrofit requires the
     * value to end in a slash.
     */
    private static final String IP_INFO_BASE_URL = System.getProperty("ipinfo.base.url", "https://ipinfo.io/");

    /**
     * Must be set before a lookup completes, since both listener methods call it.
     */
    private GeoLocationCallback callback;

    public void setCallback(GeoLocationCallback callback) {
        this.callback = callback;
    }

    public void getCountryFromApi(String ipAddress) {
        getCountryByIpInfoApi(ipAddress, IP_INFO_API_KEY_1);
    }


    /**
     * Builds a new Retrofit client on each call. For example, if token 1 gets a 401, the call
     * repeats with token 2, and a second failure sends an empty string.
     */
    void getCountryByIpInfoApi(String ipAddress, String token) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(IP_INFO_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GeoLocationService service = retrofit.create(GeoLocationService.class);

        Call<GeoLocationIPInfoResponse> call = service.getGeoLocationByIPInfo(ipAddress, token);
        call.enqueue(new retrofit2.Callback<GeoLocationIPInfoResponse>() {
            @Override
            public void onResponse(Call<GeoLocationIPInfoResponse> call, Response<GeoLocationIPInfoResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // This is null if the JSON has no country field, and it is passed on
                    // unchanged.
                    String countryCode = response.body().countryCode;

                    callback.onCountryReceived(countryCode);

                } else {
                    // Retry once with the second token before reporting an empty country
                    if (!token.equals(IP_INFO_API_KEY_2)) {
                        getCountryByIpInfoApi(ipAddress, IP_INFO_API_KEY_2);
                    } else {
                        callback.onCountryReceived("");
                    }
                }
            }

            @Override
            public void onFailure(Call<GeoLocationIPInfoResponse> call, Throwable t) {
                Log.e("ip_info_failed", "failed");
                // Network and conversion errors follow the same single retry.
                if (!token.equals(IP_INFO_API_KEY_2)) {
                    getCountryByIpInfoApi(ipAddress, IP_INFO_API_KEY_2);
                } else {
                    callback.onCountryReceived("");
                }
            }
        });
    }


    /**
     * From Android N on, reads the first configured locale and otherwise the JVM default. Returns
     * an empty string when the locale has no region.
     */
    public String getCountryCodeFromLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            if (locales != null && !locales.isEmpty()) {
                locale = locales.get(0);
            } else {
                locale = Locale.getDefault();
            }
        } else {
            locale = Locale.getDefault();
        }
        return locale.getCountry();
    }

}
