// Stand-in for the com.smarteist.autoimageslider library, which no registry here serves:
// SLIDE makes the slider's page dot slide to the new page instead of jumping.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    SLIDE
}
