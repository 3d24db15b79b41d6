/*
 * Draws a grey ring, a blue arc and a centred label; setProgress and setText store the value and
 * invalidate, so onDraw repaints with the paints prepared in the constructor.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Circular progress: a grey ring, a blue arc of the given degrees (0-360), and a label in the middle. */
public final class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size scale with density: 8 dp of stroke is 24 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(8 * density);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(8 * density);
        barPaint.setColor(Color.rgb(0x1e, 0x6f, 0xd9));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float degrees) {
        // Not clamped; drawArc draws a full circle for any sweep of 360 or more.
        progress = degrees;
        invalidate();
    }

    public void setText(String text) {
        // A null label is stored as empty text, so onDraw never gets null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by a full stroke width so the stroke, drawn centred on the oval edge, stays inside
        // the view.
        float inset = rimPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The square side is the smaller dimension: in a 300 by 200 view with stroke 8 the ring
        // spans 8 to 192 on both axes, at the left.
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starting at -90 puts zero at twelve o'clock and a positive sweep runs clockwise, so 90
        // fills the top-right quarter.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        // Subtracting half of descent plus ascent (ascent is negative) shifts the baseline so the
        // text's vertical middle sits on the centre.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
