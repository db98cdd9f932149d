/*
 * Shows the current user's loyalty QR code, point count and point balance. onCreate binds a
 * LoyaltyIDViewModel to this activity as its view, then initialize finds the widgets before asking
 * the view model to load. The view model calls populateView straight back from its own initialize,
 * so the widgets must already be set when it runs.
 */
package com.galsalio.ae.ui.profile.loyaltyid;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.utils.Utils;

public class LoyaltyIDActivity extends FloristActivity implements ILoyaltyID {

    TextView tvLoyaltyPoints, tvLoyaltyPointsBalance;
    ImageView ivQrCode;
    LoyaltyIDViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aroma_idactivity);
        viewModel = ViewModelProviders.of(this).get(LoyaltyIDViewModel.class);
        viewModel.setView(this);
        initialize();
    }

    void initialize() {
        setupToolbar();
        tvLoyaltyPoints = findViewById(R.id.tv_loyalty_points);
        tvLoyaltyPointsBalance = findViewById(R.id.tv_loyalty_points_balance);
        ivQrCode = findViewById(R.id.iv_qr_code);
        viewModel.initialize();

    }

    @Override
    public void populateView(Bitmap qrBitmap, int points, float pointBalance) {
        tvLoyaltyPoints.setText(points + " " + getResources().getString(R.string.loyalty_points));
        // The balance goes through the currency format string taken from localized resources,
        // while the points label uses the activity's own resources.
        tvLoyaltyPointsBalance.setText(Utils.getLocalizedResources(getViewActivity()).getString(R.string.currency, pointBalance));
        ivQrCode.setImageBitmap(qrBitmap);
    }
}
