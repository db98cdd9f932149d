/*
 * Wraps the greeting-card template list from "greetingCardTemplates"; GreetingCardTemplateModel is
 * used without an import, so it lives in this package.
 */
package com.galsalio.ae.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GreetingCardTemplateResponseModel {

    @SerializedName("greetingCardTemplates")
    private ArrayList<GreetingCardTemplateModel> cardTemplates;

    public ArrayList<GreetingCardTemplateModel> getCardTemplates() {
        return cardTemplates;
    }
}
