/*
 * Animator update callback that sets the editor's textPaint size to each animated Float and
 * invalidates, so the text is redrawn at that size.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.webcash.sws.ui.PinEditor;

public class PinTextSizeListener implements ValueAnimator.AnimatorUpdateListener {
    public final PinEditor editor;

    public PinTextSizeListener(PinEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        editor.textPaint.setTextSize((Float) animation.getAnimatedValue());
        editor.invalidate();
    }
}
