/*
 * Adds tap detection to a ViewPager. Every touch passes through a GestureDetector before normal
 * dispatch. A single tap reports the current page index to the listener, while swipes still page
 * as usual.
 */
package com.bridetra.telvavia.advertise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager that reports a tap on the current page.
 */
public class AdsViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public OnItemClickListener onItemClickListener;
    public GestureDetector tapDetector;

    public AdsViewPager(Context context) {
        this(context, null);
    }

    public AdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // No listener or an empty adapter means no report; the index is the page showing
                // when the finger lifts.
                if (onItemClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                // Returning true only tells the detector the tap was handled; it does not change
                // whether the pager consumes the event.
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fed from dispatchTouchEvent rather than onTouchEvent, so taps are seen even when a
        // page's child consumes the touch; the detector's result is ignored and the event still
        // goes to super.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
