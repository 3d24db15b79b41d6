package app.ui;

import android.animation.Animator;

import com.webcash.sws.ui.PinEditor;

/**
 * Reports the editor's text to its PIN listener on end, which Android also delivers after a
 * cancel. That listener must be non-null.
 */
public class PinEnterAnimEndNotifier implements Animator.AnimatorListener {
    public final PinEditor editor;

    public PinEnterAnimEndNotifier(PinEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        editor.onPinEnteredListener.onPinEntered(editor.getText());
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
