/*
 * Shows the time left until an expiration date as four CountDownPartView cells for days, hours,
 * minutes and seconds. setTime stores the expiration date and renders once. The view does not tick
 * by itself, so the caller must call updateTime with the current date to refresh it. Each refresh
 * subtracts now from the stored date in milliseconds and hands the result to
 * Utils.getDurationInDHMS.
 */
package com.galsalio.ae.ui.custom.views.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsalio.ae.R;
import com.galsalio.ae.utils.Utils;

import java.util.Date;

public class CountDownTimerView extends RelativeLayout {

    /**
     * Set only by setTime; updateTime dereferences it, so setTime has to run first.
     */
    Date expirationTime;

    View root;
    CountDownPartView daysView, hoursView, minutesView, secondsView;
    Context context;

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CountDownTimerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        root = LayoutInflater.from(context).inflate(R.layout.view_count_down_timer, this);
        daysView = root.findViewById(R.id.view_days);
        hoursView = root.findViewById(R.id.view_hours);
        minutesView = root.findViewById(R.id.view_minutes);
        secondsView = root.findViewById(R.id.view_seconds);

        daysView.setTitle(R.string.days);
        hoursView.setTitle(R.string.hours);
        minutesView.setTitle(R.string.minutes);
        secondsView.setTitle(R.string.seconds);
    }

    public void setTime(Date timeExpired, Date now) {
        expirationTime = timeExpired;
        updateTime(now);
    }

    public void updateTime(Date now) {
        int[] times = Utils.getDurationInDHMS(expirationTime.getTime() - now.getTime());
        // The array is read by position, index 0 to days, 1 to hours, 2 to minutes and 3 to
        // seconds, so it needs at least four entries.
        daysView.setValue(times[0]);
        hoursView.setValue(times[1]);
        minutesView.setValue(times[2]);
        secondsView.setValue(times[3]);
        Log.e("timeupdated", now.toString());
    }
}
