/*
 * Shows a dialog listing transaction kinds with radio-style rows as soon as it is constructed, and
 * reports a choice only when the user confirms. Row taps only move pendingIndex. The save button
 * copies pendingIndex into selectedIndex and calls the ItemSelectListener, while cancel dismisses
 * without touching selectedIndex.
 */
package c.g.a.popup;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.RadioItemAdapter;
import app.adapter.model.TranKindInfo;

import com.bridetra.telvavia.R;

import java.util.ArrayList;

public class ListPopup {

    /**
     * -1 means nothing is chosen; the constructor sets both indices from defaultPosition.
     */
    public int selectedIndex = -1;
    public int pendingIndex = -1;
    public ItemSelectListener listener;
    public TextView titleView;

    public ListPopup(Context context, ArrayList<TranKindInfo> tranKindList, int defaultPosition) {
        selectedIndex = defaultPosition;
        pendingIndex = defaultPosition;

        View layoutView = View.inflate(context, R.layout.a007_2_4p, null);
        titleView = layoutView.findViewById(R.id.tv_pop_up_title);

        ActionDialog actionDialog = new ActionDialog(context, layoutView);

        // The dialog is shown before its listener and list adapter are attached; both are in place
        // before the constructor returns.
        actionDialog.show();

        actionDialog.setOnPopupListener(new PopupEventListener() {
            @Override
            public void onPopupPressed() {
                selectedIndex = pendingIndex;
                // Exceptions from the listener, including a listener that was never set, are
                // swallowed so the dismiss below still runs.
                try {
                    listener.onItemSelected(selectedIndex);
                } catch (Exception e) {
                }
                actionDialog.dismiss();
            }

            @Override
            public void onPopupClose() {
                actionDialog.dismiss();
            }
        });

        ListView listView = layoutView.findViewById(R.id.lv_sk);
        // The adapter receives selectedIndex so the row at the starting position is marked.
        RadioItemAdapter adapter = new RadioItemAdapter(context, tranKindList, selectedIndex);

        adapter.setOnListItemListener(new RadioItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                pendingIndex = position;
            }
        });

        listView.setAdapter(adapter);
    }


    /**
     * titleView is kept as a field so the title can be set after construction while the dialog is
     * already showing.
     */
    public void setListPopupTitle(String title) {
        titleView.setText(title);
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    public void setOnListItemListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}
