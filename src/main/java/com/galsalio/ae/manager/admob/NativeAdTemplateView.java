/*
 * A FrameLayout that builds its own ad layout in code: a vertical stack of a bold headline, a body
 * text and a call-to-action button. setStyles colors the button from the two color resource ids a
 * NativeTemplateStyle holds, resolving them against this view's context, and setNativeAd copies
 * the ad's headline, body and call-to-action text into the three views. The two calls touch
 * different properties, so either can run first or be repeated.
 */
package com.galsalio.ae.manager.admob;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdTemplateView extends FrameLayout {

    private final TextView tvHeadline;
    private final TextView tvBody;
    private final Button btCallToAction;

    public NativeAdTemplateView(Context context, AttributeSet attrs) {
        // The views are created here rather than inflated, so the three fields can be final and
        // exist before either setter runs.
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        tvHeadline = new TextView(context);
        tvHeadline.setTypeface(Typeface.DEFAULT_BOLD);
        tvBody = new TextView(context);
        btCallToAction = new Button(context);
        layout.addView(tvHeadline);
        layout.addView(tvBody);
        layout.addView(btCallToAction);
        addView(layout);
    }

    public void setStyles(NativeTemplateStyle styles) {
        btCallToAction.setBackgroundColor(ContextCompat.getColor(getContext(), styles.callToActionBackgroundColor));
        btCallToAction.setTextColor(ContextCompat.getColor(getContext(), styles.callToActionTextColor));
    }

    public void setNativeAd(NativeAd nativeAd) {
        tvHeadline.setText(nativeAd.getHeadline());
        tvBody.setText(nativeAd.getBody());
        btCallToAction.setText(nativeAd.getCallToAction());
    }
}
