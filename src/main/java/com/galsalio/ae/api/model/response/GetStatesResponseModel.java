/*
 * Holds the StateModel list that Gson reads from the JSON key "city", or null when that key is
 * absent.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.profile.deliveryaddress.model.StateModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetStatesResponseModel {

    @SerializedName("city")
    private ArrayList<StateModel> states;

    public ArrayList<StateModel> getStates() {
        return states;
    }
}
