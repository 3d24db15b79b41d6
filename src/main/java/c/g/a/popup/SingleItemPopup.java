/*
 * Popup menu with a single tappable frame whose label can be set; a tap on the frame calls
 * SingleItemListener.onItem1Press. The listener must be registered through setOnPopuMenuListener
 * before a tap, and placement is BasePopup's showPopupWindow unchanged.
 */
package c.g.a.popup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridetra.telvavia.R;

public class SingleItemPopup extends BasePopup{
    public SingleItemListener listener = null;

    public TextView itemText;
    public FrameLayout popupLayout;

    public SingleItemPopup(AppCompatActivity activity, int layoutId) {
        super(activity, layoutId);

        //find views
        popupLayout = contentView.findViewById(R.id.fl_popup);
        // Here item_1 is a text view and not a tap target; only fl_popup gets the click listener.
        itemText = contentView.findViewById(R.id.item_1);

        //bind listener
        popupLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.fl_popup) {
            listener.onItem1Press();
        }
    }

    public void setItemText(String text) {
        itemText.setText(text);
    }

    public void setOnPopuMenuListener(SingleItemListener listener) {
        this.listener = listener;
    }

    public interface SingleItemListener {
        void onItem1Press();
    }
}
