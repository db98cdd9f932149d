package com.galsalio.ae.api.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTypeTest {

    @Test
    public void cashTravelsAsCodWhileCardAndPaypalKeepTheirNames() {
        assertEquals("cod", PaymentType.cash.toString());
        assertEquals("card", PaymentType.card.toString());
        assertEquals("paypal", PaymentType.paypal.toString());
    }
}
