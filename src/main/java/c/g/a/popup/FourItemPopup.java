/*
 * Popup menu with four tappable item frames; each tap is forwarded to the FourItemListener method
 * that matches the tapped view's id. The popup itself is the click listener for all four frames.
 * The FourItemListener must be set through setOnPopuMenuListener before any item is tapped.
 * showPopupWindow shifts the popup right and down from the content view's own bounds by fixed dp
 * amounts.
 */
package c.g.a.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bridetra.telvavia.R;

public class FourItemPopup extends  BasePopup{
    public FourItemListener listener = null;

    public FrameLayout itemOneLayout, itemTwoLayout, itemThreeLayout, itemFourLayout;

    public FourItemPopup(Activity activity, int layoutId) {
        // The cast requires the Activity passed in to be an AppCompatActivity; any other type
        // throws ClassCastException here.
        super((AppCompatActivity) activity, layoutId);

        //find views
        itemOneLayout= contentView.findViewById(R.id.item_1);
        itemTwoLayout= contentView.findViewById(R.id.item_2);
        itemThreeLayout= contentView.findViewById(R.id.item_3);
        itemFourLayout= contentView.findViewById(R.id.item_4);

        //bind listener
        itemOneLayout.setOnClickListener(this);
        itemTwoLayout.setOnClickListener(this);
        itemThreeLayout.setOnClickListener(this);
        itemFourLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Ids other than the four item frames fall through without calling the listener.
        switch (v.getId()) {
            case R.id.item_1:
                listener.onItem1Press();
                break;

            case R.id.item_2:
                listener.onItem2Press();
                break;

            case R.id.item_3:
                listener.onItem3Press();
                break;

            case R.id.item_4:
                listener.onItem4Press();
                break;
        }
    }

    public void setOnPopuMenuListener(FourItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void showPopupWindow() {
        Rect rect = getLocationRect(contentView);
        // x is the right edge plus 55 dp and y is the top plus 30 dp. At density 2.0 with right
        // 300 and top 100, the popup goes to x 410, y 160 pixels.
        showAtLocation(contentView, Gravity.TOP | Gravity.RIGHT, rect.right + dpToPx(55), rect.top + dpToPx(30));
        showAsDropDown(contentView);
    }

    public interface FourItemListener {
        void onItem1Press();
        void onItem2Press();
        void onItem3Press();
        void onItem4Press();
    }
}
