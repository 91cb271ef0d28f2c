// Stand-in for the seek bar com.warkiz.widget.IndicatorSeekBar (the app's own variant): a range,
// a progress and a buffered percentage, drawn as a track with a buffered and a progress part.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.OnSeekChangeListener;

public class IndicatorSeekBar extends View {

    private static final int TRACK_COLOR = 0xFF555555;
    private static final int BUFFERED_COLOR = 0xFFAAAAAA;
    private static final int PROGRESS_COLOR = 0xFF2196F3;

    // Doubles, so that a progress in epoch seconds keeps every second.
    private double min = 0;
    private double max = 100;
    private double progress = 0;
    private double bufferedPercent = 0;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The progress rounded to a whole number. */
    public int getProgress() {
        return (int) Math.round(progress);
    }

    public void setMin(double min) {
        this.min = min;
        progress = clamp(progress);
        invalidate();
    }

    public void setMax(double max) {
        this.max = max;
        progress = clamp(progress);
        invalidate();
    }

    /** Sets the progress, kept within min..max. */
    public void setProgress(double progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    /** Sets the progress (kept within min..max) and the buffered percentage (0..100). */
    public void a(double progress, double bufferedPercent) {
        this.progress = clamp(progress);
        this.bufferedPercent = Math.max(0, Math.min(100, bufferedPercent));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private double clamp(double value) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float width = right - left;
        if (width <= 0) {
            return;
        }
        float centre = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = Math.max(1f, getResources().getDisplayMetrics().density * 2);
        float range = (float) (max - min);
        float done = range > 0 ? (float) ((progress - min) / range) : 0f;

        paint.setColor(TRACK_COLOR);
        canvas.drawRect(left, centre - half, right, centre + half, paint);
        paint.setColor(BUFFERED_COLOR);
        canvas.drawRect(left, centre - half, left + width * (float) bufferedPercent / 100f, centre + half, paint);
        paint.setColor(PROGRESS_COLOR);
        canvas.drawRect(left, centre - half, left + width * done, centre + half, paint);
    }
}
