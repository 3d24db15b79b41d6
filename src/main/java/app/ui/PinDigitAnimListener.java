/*
 * Animator update callback that stores each animated Float in the editor's digitAnimValues slot at
 * index, which must lie within the array, then invalidates so the editor redraws.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.webcash.sws.ui.PinEditor;

public class PinDigitAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final PinEditor editor;
    public final int index;

    public PinDigitAnimListener(PinEditor editor, final int index) {
        this.editor = editor;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final Float val = (Float) animation.getAnimatedValue();
        editor.digitAnimValues[index] = val;
        editor.invalidate();
    }
}
