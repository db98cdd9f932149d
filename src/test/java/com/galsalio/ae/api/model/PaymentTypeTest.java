/*
 * Checks the names PaymentType values give through toString: cash gives cod, while card and paypal
 * keep their own.
 */
package com.galsalio.ae.api.model;

import static org.junit.Assert.assertEquals;

import com.galsalio.ae.AppTest;

import org.junit.Test;

public class PaymentTypeTest extends AppTest {

    @Test
    public void cashTravelsAsCodWhileCardAndPaypalKeepTheirNames() {
        assertEquals("cod", PaymentType.cash.toString());
        assertEquals("card", PaymentType.card.toString());
        assertEquals("paypal", PaymentType.paypal.toString());
    }
}
