/*
 * Holds the country field that Gson parses from a lookup response.
 */
package com.galsalio.ae.utils.GeoLocationUtils;

import com.google.gson.annotations.SerializedName;

class GeoLocationIPInfoResponse {
    @SerializedName("country")
    String countryCode;

}
