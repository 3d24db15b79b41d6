/*
 * Factory that always builds a ScalingGestureDetector and attaches the given listener before
 * returning it, so callers get a ready detector.
 */
package app.gesture;

import android.content.Context;

import uk.co.senab.photoview.gestures.OnGestureListener;

public final class GestureDetectors {

    public static GestureDetector2 newInstance(Context c, OnGestureListener l) {
        GestureDetector2 gestDetector = new ScalingGestureDetector(c);
        gestDetector.setOnGestureListener(l);
        return gestDetector;
    }

}
