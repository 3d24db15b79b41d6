/*
 * Shows a single-choice list of TranKindInfo names as radio buttons, with selectedIndex as the
 * checked position. A click reads the position from the button's tag, stores it as selectedIndex,
 * and reports it to the listener set through setOnListItemListener. The list is then refreshed so
 * every visible row is checked against the new index. The listener must be set before the first
 * click.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import app.adapter.model.TranKindInfo;

import com.bridetra.telvavia.R;

import java.util.ArrayList;

public class RadioItemAdapter extends BaseAdapter {
    public ArrayList<TranKindInfo> items;
    public LayoutInflater inflater = null;
    public int selectedIndex;
    public ItemClickListener listener=null;

    /**
     * Leaves items and inflater null, so getCount and getView need the other constructor.
     */
    public RadioItemAdapter(){

    }

    public RadioItemAdapter(Context context, ArrayList<TranKindInfo> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.a007_2_4p_item, null);
        }

        RadioButton rb_item = convertView.findViewById(R.id.rb_item);
        // The checked state is set from selectedIndex on every bind, so a recycled button never
        // keeps an old check.
        rb_item.setChecked(position == selectedIndex);
        // The tag is refreshed on each bind so the click handler reads this row's current
        // position.
        rb_item.setTag(position);
        rb_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = (int) v.getTag();
                listener.onItemClick(selectedIndex);
                // Rebinding every visible row unchecks the previously selected button.
                notifyDataSetChanged();
            }
        });
        rb_item.setText(items.get(position).getTRAN_KIND_NM());

        return convertView;
    }
    public void setOnListItemListener(ItemClickListener clickListener){
        this.listener = clickListener;
    }
    public interface ItemClickListener{
        void onItemClick(int position);
    }
}
