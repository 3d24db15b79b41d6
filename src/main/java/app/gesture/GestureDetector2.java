package app.gesture;

import android.view.MotionEvent;

/**
 * Callers feed every MotionEvent to onTouchEvent. isScaling reports whether a pinch is in
 * progress.
 */
public interface GestureDetector2 {
    void setOnGestureListener (GestureListener l);
    boolean onTouchEvent(MotionEvent ev);
    boolean isScaling();
}
