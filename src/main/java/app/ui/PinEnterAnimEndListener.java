/*
 * Calls the editor's onPinEnteredListener with its current text when the animation ends and
 * ignores start, cancel and repeat. Android also calls onAnimationEnd after a cancel, so a
 * cancelled animation still reports the PIN.
 */
package app.ui;

import android.animation.Animator;

import com.webcash.sws.ui.PinEditor;

public class PinEnterAnimEndListener implements Animator.AnimatorListener {
    public final PinEditor editor;

    public PinEnterAnimEndListener(PinEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onAnimationStart(Animator animation) {    }

    @Override
    public void onAnimationEnd(Animator animation) {
        editor.onPinEnteredListener.onPinEntered(editor.getText());
    }

    @Override
    public void onAnimationCancel(Animator animation) {    }

    @Override
    public void onAnimationRepeat(Animator animation) {    }
}
