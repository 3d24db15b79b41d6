/*
 * Tracks which touch pointer drives dragging across a multi-touch sequence and feeds that
 * pointer's coordinates to the parent detector. onTouchEvent first updates activePointerId from
 * the action, then recomputes activePointerIndex for this event before delegating, so getActiveX
 * and getActiveY read the chosen pointer.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import uk.co.senab.photoview.Compat;

@TargetApi(5)
public class PointerGestureDetector extends BaseGestureDetector {
    /**
     * -1 means no pointer is tracked; it is set after an up or a cancel.
     */
    public int activePointerId = -1;
    public int activePointerIndex = 0;

    public PointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    public float getActiveX(MotionEvent ev) {
        // If reading by index throws, for example for an index of -1, the first pointer's X is
        // used instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    public float getActiveY(MotionEvent ev) {
        // Same fallback as getActiveX: the first pointer's Y when the index read throws.
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Save the ID of this pointer
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = Compat.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                // When the tracked pointer lifts, tracking moves to index 1 if index 0 lifted,
                // otherwise to index 0, and the last touch position is reset to that pointer's
                // coordinates.
                if (pointerId == activePointerId) {
                    // The active pointer went up: continue with the other pointer
                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    lastTouchX = ev.getX(newIndex);
                    lastTouchY = ev.getY(newIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
        }
        // With no tracked pointer, id 0 is looked up instead; findPointerIndex gives -1 when the
        // id is absent, and the getters then fall back through their catch blocks.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(ev);
    }
}
