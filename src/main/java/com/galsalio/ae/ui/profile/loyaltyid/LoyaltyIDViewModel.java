/*
 * Reads the saved current user, builds a QR code from the user id, and turns loyalty points into a
 * balance by dividing by the loyalty rate, then hands all three to the view in one call.
 */
package com.galsalio.ae.ui.profile.loyaltyid;

import android.graphics.Bitmap;

import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;

public class LoyaltyIDViewModel extends BaseViewModel<ILoyaltyID> {

    public void initialize() {
        User user = new PrefManager(getView().getViewActivity()).getCurrentUser();
        Bitmap qrBitmap = Utils.generateQRCode(user.getUserId());
        int points = user.getLoyaltyPoints();
        // Float division keeps the fraction: with a rate of 10, 25 points give 2.5, not 2.
        float pointBalance = (float) points / Constants.LOYALTY_POINTS_RATE;
        getView().populateView(qrBitmap, points, pointBalance);
    }

}
