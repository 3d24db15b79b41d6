/*
 * Base for anchored popup menus: it inflates a layout as the content of a PopupWindow that wraps
 * its content and closes on outside touch. Subclasses look up item views in contentView, register
 * themselves as the click listener through the empty onClick here, and may override
 * showPopupWindow to offset placement. dpToPx and getLocationRect supply the density conversion
 * and on-screen bounds for that.
 */
package c.g.a.popup;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

public class BasePopup extends PopupWindow implements View.OnClickListener {

    public View contentView;
    public AppCompatActivity activity;

    public BasePopup(AppCompatActivity activity, int layoutId) {
        this.activity = activity;

        //set content view
        contentView = View.inflate(activity, layoutId, null);
        super.setContentView(contentView);
        super.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // -1 selects the platform's default popup animation.
        setAnimationStyle(-1);
    }

    /**
     * Scales by the activity's display density and truncates; at density 2.0, 55 dp gives 110 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, displayMetrics);
        return px;
    }

    /**
     * Uses the content view's own on-screen bounds, taking the left edge as x and the bottom edge
     * as y under top-right gravity, then also calls showAsDropDown anchored to the same view.
     */
    public void showPopupWindow() {
        Rect rect = getLocationRect(contentView);
        showAtLocation(contentView, Gravity.TOP | Gravity.RIGHT, rect.left, rect.bottom);
        showAsDropDown(contentView);
    }

    /**
     * Builds the rectangle from getLocationOnScreen plus the view's current width and height, or
     * returns null for a null view. A 50×30 view at (100, 200) gives left 100, top 200, right 150,
     * bottom 230.
     */
    public Rect getLocationRect(View v) {
        if(v == null) return null;

        Rect rect;
        int[] location = new int[2];
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }

        rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();

        return rect;
    }

    /**
     * Left empty so subclasses can call super.onClick before dispatching on the view id.
     */
    @Override
    public void onClick(View view) {
    }
}
