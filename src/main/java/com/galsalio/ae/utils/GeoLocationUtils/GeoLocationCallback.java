/*
 * Receives the country code produced by an asynchronous geolocation lookup.
 */
package com.galsalio.ae.utils.GeoLocationUtils;

public interface GeoLocationCallback {
    void onCountryReceived(String countryCode);
}
