/*
 * Immutable style for the native ad view holding two color resource ids; it can only be made
 * through the nested Builder, whose build copies the builder's colorPrimary and white defaults
 * through the private constructor.
 */
package com.galsalio.ae.manager.admob;

import com.galsalio.ae.R;

public class NativeTemplateStyle {

    final int callToActionBackgroundColor;
    final int callToActionTextColor;

    private NativeTemplateStyle(Builder builder) {
        callToActionBackgroundColor = builder.callToActionBackgroundColor;
        callToActionTextColor = builder.callToActionTextColor;
    }

    public static class Builder {
        /**
         * These are resource ids, not ARGB values; NativeAdTemplateView turns them into colors
         * with ContextCompat.getColor.
         */
        private int callToActionBackgroundColor = R.color.colorPrimary;
        private int callToActionTextColor = R.color.white;

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(this);
        }
    }
}
