/*
 * Implements the ScrollerProxy contract over android.widget.OverScroller. fling starts motion
 * within the min and max bounds plus overscroll, computeScrollOffset advances it, and getCurrX and
 * getCurrY read the position until isFinished holds or forceFinished stops it.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

/**
 * Adapts OverScroller to the ScrollerProxy contract by delegating each call.
 */
@TargetApi(9)
public class OverScrollerWrapper extends ScrollerProxy {

    public OverScroller scroller;
    /**
     * When set, the next computeScrollOffset advances the scroller one extra time and clears the
     * flag before returning the result of a second advance.
     */
    public		boolean									flingPending = false;

    public OverScrollerWrapper(Context c) {
        scroller = new OverScroller(c);
    }

    @Override
    public boolean computeScrollOffset() {
        if( flingPending ) {
            scroller.computeScrollOffset();
            flingPending = false;
        }
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velX, int velY,
                      int minX, int maxX, int minY, int maxY, int overMinX, int overMinY) {
        // overMinX and overMinY are passed as OverScroller's horizontal and vertical overscroll
        // distances.
        scroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY, overMinX, overMinY);
    }

    @Override
    public void forceFinished(boolean falseOK) {
        scroller.forceFinished(falseOK);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

}
