/*
 * A Runnable that scrolls the given horizontal scroll view fully to its right edge; the activity
 * argument is not stored.
 */
package app.telvavia.listener;

import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.bridetra.telvavia.A007_2_2Activity;

public class ScrollRightRunnable implements Runnable{
    public final HorizontalScrollView scrollView;

    public ScrollRightRunnable(A007_2_2Activity activity, HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // ScrollView.FOCUS_RIGHT is the View focus-direction constant that fullScroll expects.
        scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
    }
}
