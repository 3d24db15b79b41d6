/*
 * Turns a stream of touch events into drag and fling calls on the listener. ACTION_DOWN records
 * the start point and opens a VelocityTracker, and moves become drags once they pass the slop. UP
 * and CANCEL always release the tracker. A listener must be set before events arrive, because
 * drags and flings call it without a null check.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import uk.co.senab.photoview.gestures.OnGestureListener;

/**
 * Single-pointer tracking: a move beyond the touch slop is reported as drags, and a drag that
 * ends faster than the minimum fling velocity as a fling. Subclasses choose the pointer through
 * getActiveX/getActiveY.
 */
public class BaseGestureDetector implements GestureDetector2 {

    protected OnGestureListener listener;
    /**
     * The last point reported as a drag; subclasses can read it.
     */
    protected float lastTouchX, lastTouchY;

    /**
     * Both thresholds are in pixels scaled to the screen density.
     */
    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    public BaseGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setOnGestureListener(OnGestureListener l) {
        listener = l;
    }

    public float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    public float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match no case here.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(ev), y = getActiveY(ev);
                final float dx = x - lastTouchX, dy = y - lastTouchY;
                if (!isDragging) {
                    // Until a drag starts, lastTouch stays at the down point, so distance builds
                    // up from there. With a slop of 8, a move of (6, 8) gives 10, which starts the
                    // drag, and the first onDrag gets (6, 8).
                    isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;
                    // Only moves made during a drag feed the tracker, so the velocity describes
                    // the drag itself.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging && velocityTracker != null) {
                    lastTouchX = getActiveX(ev);
                    lastTouchY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    // 1000 gives pixels per second, the unit the minimum fling velocity uses.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                    // A fling needs only one axis to be fast enough.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                        listener.onFling(lastTouchX, lastTouchY, vX, vY);
                    }
                }
                // fall through: the tracker is released on UP as on CANCEL
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                isDragging = false;
                break;
        }
        // Returning true for every event keeps the whole gesture coming to this detector.
        return true;
    }
}
