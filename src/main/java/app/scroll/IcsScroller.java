/*
 * OverScroller wrapper whose computeScrollOffset skips the parent's flingPending step and queries
 * the scroller directly.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsScroller extends OverScrollerWrapper {

    public IcsScroller(Context c) {
        super(c);
    }
    
    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

}
