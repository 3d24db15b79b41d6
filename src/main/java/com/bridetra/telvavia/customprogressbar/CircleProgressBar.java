/*
 * Draws a square ring with two parts: a track at low opacity of the chosen color, and a full-color
 * arc whose sweep is the progress percent of a circle. The setters update the paints and redraw. A
 * new stroke width also forces a new measure, because the arc's bounds are computed in onMeasure.
 * Animation drives the progress property through ObjectAnimator.
 */
package com.bridetra.telvavia.customprogressbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Ring that shows a percentage (0 to 100) as an arc from the top, clockwise, over a faint track.
 */
public class CircleProgressBar extends View {
    /**
     * Stroke width in pixels; the constructor applies the initial 4 to both paints.
     */
    public float strokeWidth = 4;
    public float progress = 0;
    public int color = Color.DKGRAY;
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rectF = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        setColor(color);
        setStrokeWidth(strokeWidth);
    }

    /**
     * The animator needs this: ofFloat with a single value reads the start value from getProgress.
     */
    public float getProgress() {
        return progress;
    }

    /** Also the property that setProgressWithAnimation animates. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        // Alpha 60 of 255 gives the track about a quarter of the color's opacity.
        backgroundPaint.setColor(Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)));
        foregroundPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeWidth(strokeWidth);
        // The arc bounds depend on the stroke width and are recomputed only in onMeasure, so a
        // layout pass is requested.
        requestLayout();
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller measured side so the ring stays a circle, not an oval.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
        // Inset by half the stroke so the stroke stays inside the view: a 100 px view with stroke
        // 4 gets bounds from 2 to 98.
        rectF.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(rectF, backgroundPaint);
        // Starts at -90 degrees, the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees, ending
        // at the right, and values of 100 or more draw a full ring.
        canvas.drawArc(rectF, -90, 360 * progress / 100, false, foregroundPaint);
    }
}
