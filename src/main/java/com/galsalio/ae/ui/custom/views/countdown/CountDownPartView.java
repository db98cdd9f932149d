/*
 * One labelled two-slot cell of a countdown: it inflates a title and two digit text views and
 * fills them from a title string or resource and an integer value.
 */
package com.galsalio.ae.ui.custom.views.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalio.ae.R;

public class CountDownPartView extends RelativeLayout {
    View root;
    TextView tvTitle, tvDigit1, tvDigit2;
    Context context;

    public CountDownPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CountDownPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CountDownPartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CountDownPartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        root = LayoutInflater.from(context).inflate(R.layout.view_count_down_part, this);
        tvDigit1 = root.findViewById(R.id.tv_digit_1);
        tvDigit2 = root.findViewById(R.id.tv_digit_2);
        tvTitle = root.findViewById(R.id.tv_time_title);
    }

    //Title
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int titleResource) {
        tvTitle.setText(titleResource);
    }

    //Value
    public void setValue(int value) {
        // The last digit goes in the second slot and all earlier digits in the first: 7 shows "0"
        // and "7", 42 shows "4" and "2", 123 shows "12" and "3", and 0 shows "0" and "0".
        String digits = String.valueOf(value);
        if (digits.length() == 1) {
            tvDigit1.setText("0");
            tvDigit2.setText(digits);
        } else if (digits.length() >= 2) {
            tvDigit1.setText(digits.substring(0, digits.length() - 1));
            tvDigit2.setText(digits.substring(digits.length() - 1));
        }
    }
}
