// Stand-in for the com.crystal.crystalrangeseekbar library, which no registry here serves:
// a bar between two bounds with two thumbs dragged by touch; the range between them is reported.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float minValue, maxValue = 100, minStart, maxStart = 100, left, right = 100;
    private Bitmap leftThumb, rightThumb, leftHighlight, rightHighlight;
    private Boolean draggingLeft;
    private OnRangeSeekbarChangeListener listener;

    /**
     * Unlike the library's CrystalRangeSeekbar, which reads values and colours from XML
     * attributes, this stub passes attrs only to View. Its bar colours are fixed and its bounds
     * start at 0 to 100.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 3);
    }

    /**
     * These setters return nothing, while the library's return the seekbar so calls can be chained
     * before apply.
     */
    public void setMinValue(float value) {
        minValue = value;
    }

    public void setMaxValue(float value) {
        maxValue = value;
    }

    public void setMinStartValue(float value) {
        minStart = value;
    }

    public void setMaxStartValue(float value) {
        maxStart = value;
    }

    public void apply() {
        left = Math.max(minValue, Math.min(minStart, maxValue));
        right = Math.max(left, Math.min(maxStart, maxValue));
        report();
    }

    public void setLeftThumbBitmap(Bitmap bitmap) {
        leftThumb = bitmap;
    }

    public void setRightThumbBitmap(Bitmap bitmap) {
        rightThumb = bitmap;
    }

    public void setLeftThumbHighlightBitmap(Bitmap bitmap) {
        leftHighlight = bitmap;
    }

    public void setRightThumbHighlightBitmap(Bitmap bitmap) {
        rightHighlight = bitmap;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        report();
    }

    private void report() {
        invalidate();
        if (listener != null) {
            listener.valueChanged(Math.round(left), Math.round(right));
        }
    }

    private float toX(float value) {
        return radius + (getWidth() - 2 * radius) * (value - minValue) / (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * radius), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = minValue + (event.getX() - radius) / (getWidth() - 2 * radius) * (maxValue - minValue);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - left) < Math.abs(value - right) || (left == right && value < left);
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    left = Math.max(minValue, Math.min(value, right));
                } else {
                    right = Math.min(maxValue, Math.max(value, left));
                }
                report();
                return true;
            default:
                draggingLeft = null;
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFF424242);
        canvas.drawLine(toX(left), y, toX(right), y, paint);
        drawThumb(canvas, Boolean.TRUE.equals(draggingLeft) ? leftHighlight : leftThumb, toX(left), y);
        drawThumb(canvas, Boolean.FALSE.equals(draggingLeft) ? rightHighlight : rightThumb, toX(right), y);
    }

    private void drawThumb(Canvas canvas, Bitmap bitmap, float x, float y) {
        if (bitmap == null) {
            canvas.drawCircle(x, y, radius, paint);
        } else {
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, null);
        }
    }
}
