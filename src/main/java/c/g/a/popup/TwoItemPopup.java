/*
 * Popup menu with two tappable frames and relabelable texts; taps are forwarded by view id to
 * TwoItemListener. The listener must be set through setOnPopuMenuListener before a tap, and
 * placement comes from BasePopup's showPopupWindow.
 */
package c.g.a.popup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridetra.telvavia.R;

public class TwoItemPopup extends  BasePopup{
    public TwoItemListener listener = null;

    public TextView itemOneText, itemTwoText;
    public FrameLayout itemOneLayout, itemTwoLayout;

    public TwoItemPopup(AppCompatActivity activity, int layoutId) {
        super(activity, layoutId);

        //find views
        itemOneLayout= contentView.findViewById(R.id.item_1);
        itemTwoLayout= contentView.findViewById(R.id.item_2);
        itemOneText = contentView.findViewById(R.id.tv_item_1);
        itemTwoText = contentView.findViewById(R.id.tv_item_2);

        //bind listener
        itemOneLayout.setOnClickListener(this);
        itemTwoLayout.setOnClickListener(this);
    }

    /**
     * Both labels are replaced on every call, so to keep one unchanged the caller passes its
     * current text.
     */
    public void changeItemText(String text1, String text2) {
        itemOneText.setText(text1);
        itemTwoText.setText(text2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Any other id is ignored and calls no listener method.
        switch (v.getId()) {
            case R.id.item_1:
                listener.onItem1Press();
                break;

            case R.id.item_2:
                listener.onItem2Press();
                break;
        }
    }

    public void setOnPopuMenuListener(TwoItemListener listener) {
        this.listener = listener;
    }

    public interface TwoItemListener {
        void onItem1Press();
        void onItem2Press();
    }
}
