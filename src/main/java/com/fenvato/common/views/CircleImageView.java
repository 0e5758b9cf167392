/*
 * Draws the view's drawable as a center-cropped circle and strokes an optional ring over its edge.
 * onDraw turns the drawable into a bitmap with toBitmap and fits the largest circle into the
 * padded content area. It then maps the bitmap onto that circle through a shader whose matrix
 * scales and centers it. The two setters only store a value and ask for a redraw, so ring changes
 * show on the next frame.
 */
package com.fenvato.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows its image center-cropped into a circle, with an optional ring
 * around it.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Paints and matrix are reused on every frame; only the shader is rebuilt on each draw, from
     * the current bitmap.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private int borderColor = Color.WHITE;
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke style, so the ring paint draws an outline only and never fills the image.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        if (borderColor != color) {
            borderColor = color;
            invalidate();
        }
    }

    public void setBorderWidth(int width) {
        if (borderWidth != width) {
            borderWidth = width;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no image, or no room left after padding, the view falls back to ImageView's
        // ordinary drawing.
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The circle fits the smaller side, so a 100x60 content area gives a radius of 30 centered
        // in it.
        float radius = Math.min(width, height) / 2f;

        // Center crop: scale the bitmap to cover the circle's square and center it.
        float size = radius * 2;
        // The larger of the two ratios makes the shorter bitmap side cover the square. For a 60 px
        // square and a 200x100 bitmap, max(0.3, 0.6) gives 0.6, so the bitmap becomes 120x60, and
        // the translate shifts it left by 30 px so its middle sits on the center.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // Shrinking by the full border width leaves room for the ring. The stroke is centered at
        // radius - borderWidth/2, so it spans exactly from radius - borderWidth to radius, around
        // the image instead of over it.
        canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);

        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as plain colors, are rendered into a 2x2
        // bitmap, which the center crop then stretches over the circle.
        if (w <= 0 || h <= 0) {
            w = 2;
            h = 2;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
