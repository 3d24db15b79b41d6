/*
 * Binds a list of string maps to recycled row views, one map per row. getView inflates a row
 * layout only when the list offers no view to reuse. It looks up the row's child views once and
 * keeps them in a ScanViewHolder set as the view's tag, so later reuses skip the lookups. The list
 * is held by reference, so changes made by its owner show after notifyDataSetChanged.
 */
package app.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util.ServiceDisconnectedLog;
import app.util.TraceLog;
import app.util.VListDatabase;
import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;

import java.util.List;
import java.util.Map;

/** Rows of the fragment UI's result list: package and detection name, with a check box to select it. */
public final class ScanListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Held as given, not copied; getCount and getItem read it live, so its owner must keep it and
     * the list view in step.
     */
    public final List<Map<String, String>> rows;

    public ScanListAdapter(Context context, List<Map<String, String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a row only while no rows are
        // inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanViewHolder holder;
        // A null convertView means nothing can be recycled. The layout and its three child views
        // are resolved by name and looked up here, once per new row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(UiScanActivity.getResourceId(context, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")), parent, false);
            holder = new ScanViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(UiScanActivity.getResourceId(context, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")));
            holder.subtitleView = (TextView) convertView.findViewById(UiScanActivity.getResourceId(context, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")));
            holder.checkBox = (CheckBox) convertView.findViewById(UiScanActivity.getResourceId(context, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")));
            // The tag carries the holder, so the else branch can reuse the found views without
            // another findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ScanViewHolder) convertView.getTag();
        }
        Map<String, String> row = getItem(position);
        // A row missing either key yields null, which TextView shows as empty text.
        holder.titleView.setText(row.get(VListDatabase.COL_PACKAGE));
        holder.subtitleView.setText(row.get(VListDatabase.COL_VALUE));
        return convertView;
    }
}
