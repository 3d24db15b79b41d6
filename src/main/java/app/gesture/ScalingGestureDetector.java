/*
 * Adds pinch zoom on top of pointer tracking. Each event goes first to a platform
 * ScaleGestureDetector, whose onScale forwards the scale factor and focus point to the gesture
 * listener, and then to the pointer-tracking detector. isScaling reports whether that detector has
 * a pinch under way.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class ScalingGestureDetector extends PointerGestureDetector {

    public final ScaleGestureDetector		scaleDetector;

    public ScalingGestureDetector(Context c) {
        super(c);

        ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector ) {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(),detector.getFocusY());
                // Returning true marks the step as consumed, so the next factor is measured
                // relative to this event.
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector ) {
                // Returning true lets the detector go on to deliver onScale calls for this pinch.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector ) {
            }
        };
        scaleDetector = new ScaleGestureDetector( c , mScaleGestureListener );

    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Its return value is ignored; the result comes from the parent's handling of the same
        // event.
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
