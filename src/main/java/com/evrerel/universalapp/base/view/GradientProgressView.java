/*
 * Determinate horizontal progress bar from 0 to 100. Its progress drawable is built in code: a
 * flat track colour beneath a left-to-right gradient that is clipped to the share done.
 */
package com.evrerel.universalapp.base.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.evrerel.universalapp.R;

/**
 * Thin horizontal progress bar (0 to 100) whose filled part is a left-to-right colour gradient.
 */
public class GradientProgressView extends ProgressBar {

    public GradientProgressView(Context context) {
        this(context, null);
    }

    public GradientProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        // The gradient runs between the resource start and end colours.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                ContextCompat.getColor(context, R.color.sdk_base_progress_start),
                ContextCompat.getColor(context, R.color.sdk_base_progress_end)});
        Drawable track = new ColorDrawable(ContextCompat.getColor(context, R.color.sdk_base_progress_track));
        // ProgressBar sets the level of the layer with the progress id, and ClipDrawable then
        // shows only that share from the start edge. For example, progress 40 of 100 shows the
        // first 40% of the gradient.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track,
                new ClipDrawable(gradient, Gravity.START, ClipDrawable.HORIZONTAL)});
        // These ids are how ProgressBar finds the track layer and the layer whose level it sets.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setProgressDrawable(layers);
    }
}
