// Stand-in for the sliding_intro_screen_library DotIndicator, which no registry here serves:
// one dot per page, the selected one drawn dark; app:numberOfItems sets the count from a layout.
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galsalio.ae.R;

public class DotIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;
    private int count;
    private float marker;

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot size is fixed at 8dp and gaps are one dot wide; the library's diameter and spacing
        // attributes are not read here.
        dot = 8 * getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotIndicator);
        count = a.getInt(R.styleable.DotIndicator_numberOfItems, 0);
        a.recycle();
    }

    public void setNumberOfItems(int numberOfItems) {
        count = numberOfItems;
        marker = Math.min(marker, Math.max(count - 1, 0));
        requestLayout();
        invalidate();
    }

    public void setSelectedItem(int index, boolean animate) {
        if (!animate) {
            marker = index;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(marker, index).setDuration(200);
        animator.addUpdateListener(a -> {
            marker = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (dot * (2 * count + 1)), widthMeasureSpec),
                resolveSize((int) (dot * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - dot * (2 * count - 1)) / 2 + dot / 2, y = getHeight() / 2f;
        // These colours are fixed, unlike the library's settable selected and unselected dot
        // colours.
        paint.setColor(0xFFBDBDBD);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + 2 * dot * i, y, dot / 2, paint);
        }
        if (count > 0) {
            paint.setColor(0xFF424242);
            canvas.drawCircle(left + 2 * dot * marker, y, dot / 2, paint);
        }
    }
}
