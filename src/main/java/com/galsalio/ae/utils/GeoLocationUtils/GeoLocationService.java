/*
 * Retrofit request where the IP address fills the URL path and the token goes in a query
 * parameter.
 */
package com.galsalio.ae.utils.GeoLocationUtils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface GeoLocationService {
    @GET("{ip}")
    Call<GeoLocationIPInfoResponse> getGeoLocationByIPInfo(@Path("ip") String ipAddress, @Query("token") String token);


}
