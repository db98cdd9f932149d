/*
 * View contract through which the loyalty view model delivers the QR code, the points and their
 * balance.
 */
package com.galsalio.ae.ui.profile.loyaltyid;

import android.graphics.Bitmap;

import com.galsalio.ae.ui.generic.IView;

public interface ILoyaltyID extends IView {

    void populateView(Bitmap qrBitmap, int points, float pointBalance);
}
