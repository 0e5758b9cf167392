/*
 * Draws a ring centred in the padded area, sized to the smaller of the padded width and height,
 * with the progress arc drawn over it. setMax and setProgress may run on any thread. They update
 * the two values under the view's lock and request a redraw with postInvalidate. onDraw copies
 * both under the same lock, so it never pairs a progress from one update with a max from another.
 */
package com.evrerel.universalapp.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: a grey ring with a coloured arc for the progress, starting at the
 * top and running clockwise.
 */
public class CircleProgressBar extends View {

    private static final int RING_COLOR = Color.parseColor("#E5E5E5");
    private static final int PROGRESS_COLOR = Color.parseColor("#1E88E5");
    private static final float RING_WIDTH_DP = 4f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * Starts at 100 and only ever takes values above 0, which keeps the division in onDraw
     * defined.
     */
    private int max = 100;
    private int progress = 0;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width in pixels is 4 dp times the screen density, for example 12 px at density 3.
        float ringWidth = RING_WIDTH_DP * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(RING_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
    }

    /**
     * Values above 0 only; the progress is clamped to the new maximum.
     */
    public synchronized void setMax(int max) {
        if (max <= 0) {
            return;
        }
        this.max = max;
        // Lowering the maximum below the current progress pulls the progress down with it, so the
        // arc never exceeds a full circle.
        if (progress > max) {
            progress = max;
        }
        postInvalidate();
    }

    /**
     * Clamped to 0..max; may be called from any thread.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke because a stroke is centred on the path; without
        // the inset, its outer half would be clipped at the view's edge.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Centres the square in the content area: with no padding on a 300×200 view, size is 200
        // and left is 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        int current;
        int total;
        synchronized (this) {
            current = progress;
            total = max;
        }
        // An angle of -90 degrees is 12 o'clock. The sweep is 360 × current / total, so 25 of 100
        // gives 90 degrees, a quarter arc ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360f * current / total, false, progressPaint);
    }
}
