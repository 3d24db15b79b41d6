package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.AppStatus;

import com.bridetra.telvavia.R;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<AppStatus> setting_items;
    /**
     * Indexed by list position; positions past its end reuse the last entry.
     */
    public final int[] imageIds;

    public SettingAdapter(Context context, ArrayList<AppStatus> setting_items, int[] imageIds) {
        this.context = context;
        this.setting_items = setting_items;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return setting_items.size();
    }

    @Override
    public Object getItem(int position) {
        return setting_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when no recycled convertView is given. Text and icon are bound
            // on every call, so a recycled row shows its new position's item.
            View rowView = convertView;
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.setting_item, null);
            }

            TextView text = rowView.findViewById(R.id.setting_tv);
            ImageView img = rowView.findViewById(R.id.setting_icon);
            text.setText(setting_items.get(position).getApp_name());
            // Items past the end of imageIds take its last icon.
            img.setImageResource(imageIds[Math.min(position, imageIds.length - 1)]);
            return rowView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
