/*
 * Animator update callback that copies each animated Integer value into the editor's textPaint
 * alpha; unlike the other pin listeners, it does not call invalidate().
 */
package app.ui;

import android.animation.ValueAnimator;

import com.webcash.sws.ui.PinEditor;

public class PinAlphaAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final PinEditor editor;

    public PinAlphaAnimListener(PinEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final Integer val = (Integer) animation.getAnimatedValue();
        editor.textPaint.setAlpha(val);
    }
}
