/*
 * Decodes a raw resource with the Movie decoder. When that gives a usable animation, each draw
 * shows the frame for the time since playback began, scaled to the view, and asks for the next
 * frame. Otherwise the resource is loaded as an ordinary drawable and stretched over the view.
 * Measuring uses the size fixed by setShowDimension first, then the movie's size, then the
 * drawable's own size. setGifImage resets the playback clock and asks for a new layout and redraw.
 */
package com.evrerel.universalapp.base.view.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop, scaled to the view. A resource that isn't an animated GIF is
 * drawn as a still image.
 */
@SuppressWarnings("deprecation")
public class GifView extends View {

    private Movie mMovie;
    private Drawable mStill;
    /**
     * 0 means playback hasn't started. The first draw sets it to the current time.
     */
    private long mMovieStart;
    /**
     * -1 means no size is fixed. Together with the height, it takes priority in onMeasure once
     * set.
     */
    private int mShowWidth = -1;
    private int mShowHeight = -1;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        mMovie = null;
        mStill = null;
        try {
            InputStream in = getResources().openRawResource(resId);
            try {
                // The whole resource is read into memory, because decodeByteArray needs every
                // byte. The buffer copies it 4096 bytes at a time.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                byte[] data = out.toByteArray();
                Movie movie = Movie.decodeByteArray(data, 0, data.length);
                // A movie with no size or no duration is rejected. A duration above 0 also keeps
                // the modulo in onDraw from dividing by zero.
                if (movie != null && movie.width() > 0 && movie.height() > 0 && movie.duration() > 0) {
                    mMovie = movie;
                }
            } finally {
                in.close();
            }
        } catch (Exception | LinkageError e) {
            // Any read or decode failure, including a LinkageError, leaves mMovie null, so the
            // still-image fallback runs.
            mMovie = null;
        }
        if (mMovie == null) {
            mStill = ContextCompat.getDrawable(getContext(), resId);
        }
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Fixes the size the GIF is shown at, in pixels.
     */
    public void setShowDimension(int width, int height) {
        // A size of zero or less is ignored, and the earlier fixed size, if any, stays.
        if (width > 0 && height > 0) {
            mShowWidth = width;
            mShowHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mShowWidth > 0 && mShowHeight > 0) {
            // resolveSize respects the parent's limits. For example, a fixed 200 under an AT_MOST
            // 150 gives 150.
            setMeasuredDimension(resolveSize(mShowWidth, widthMeasureSpec), resolveSize(mShowHeight, heightMeasureSpec));
        } else if (mMovie != null) {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec), resolveSize(mMovie.height(), heightMeasureSpec));
        } else if (mStill != null) {
            // A drawable with no intrinsic size reports -1, which is raised to 0 here.
            setMeasuredDimension(resolveSize(Math.max(0, mStill.getIntrinsicWidth()), widthMeasureSpec),
                    resolveSize(Math.max(0, mStill.getIntrinsicHeight()), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            // Elapsed time wraps within the duration. For example, with a 1000 ms movie and 2350
            // ms since the start, the frame at 350 ms is shown.
            mMovie.setTime((int) ((now - mMovieStart) % mMovie.duration()));
            int save = canvas.save();
            // Each axis is stretched on its own. For example, a 100x50 movie in a 200x200 view
            // scales by 2 across and 4 down.
            canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
            mMovie.draw(canvas, 0, 0);
            canvas.restoreToCount(save);
            // Asks for another draw on the next animation frame, which keeps the loop running
            // while the view is drawn.
            postInvalidateOnAnimation();
        } else if (mStill != null) {
            // The still image fills the whole view, with no regard for padding or aspect ratio.
            mStill.setBounds(0, 0, getWidth(), getHeight());
            mStill.draw(canvas);
        }
    }
}
