/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.galsalio.ae.api.model.response;

public class GreetingCardTemplateModel {
}
