/*
 * Contract for a touch-gesture detector: it takes a listener, consumes motion events and reports
 * whether a pinch is in progress.
 */
package app.gesture;

import android.view.MotionEvent;

import uk.co.senab.photoview.gestures.OnGestureListener;

public interface GestureDetector2 {
    void setOnGestureListener (OnGestureListener l);
    boolean onTouchEvent(MotionEvent ev);
    boolean isScaling();
}
