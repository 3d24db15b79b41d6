/*
 * Binds a list of NotificationItem objects to rows of a list inside a fragment. Each row shows an
 * icon and a detail image, both loaded by Glide from URLs, plus a title and a send time formatted
 * through TextFormats. The inflater is fetched from the fragment's context on the first getView
 * and reused after that. A recycled row is rebound in full, so no image or text from its earlier
 * position stays. Any exception while binding is printed, and null is returned in place of the
 * row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.log.DevLog;
import app.model.NotificationItem;
import app.text.format.TextFormats;

import com.bumptech.glide.Glide;

import com.bridetra.telvavia.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmAdapter extends BaseAdapter {
    /**
     * Null until the first getView call, which fetches it from the fragment's context.
     */
    public LayoutInflater inflater;
    public Fragment fragment;
    /**
     * This is the caller's own list, not a copy, so getCount and getItem always read its current
     * contents.
     */
    public List<NotificationItem> alarms;

    public AlarmAdapter(Fragment fragment, List<NotificationItem> alarms) {
        this.fragment = fragment;
        this.alarms = alarms;
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        try {
            if (inflater == null) {
                // getContext() is null when the fragment is detached; the call then throws, and
                // the catch below returns null for the row.
                inflater = (LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            View tempView;

            if (v == null) {
                // Inflated with no parent; the ListView attaches the returned view itself.
                tempView = inflater.inflate(R.layout.alarm_main_tab_item, null);
            } else {
                tempView = v;
            }

            TextView tvItemName = tempView.findViewById(R.id.item_name);
            TextView tvItemDate = tempView.findViewById(R.id.item_date);
            ImageView imgDetail = tempView.findViewById(R.id.img_detail);
            ImageView imgIcon = tempView.findViewById(R.id.img_icon);

            NotificationItem notificationItem = alarms.get(position);

            // An empty URL clears the icon, so a recycled row does not keep its old image. A null
            // URL throws here and ends in the catch.
            if (!notificationItem.getNoti_org_img().equals("")) {
                Glide.with(fragment.getContext())
                        .load(notificationItem.getNoti_org_img())
                        .error(null)
                        .into(imgIcon);
            } else {
                imgIcon.setImageDrawable(null);
            }


            // Cleared the same way as the icon, so the detail image of a reused row never belongs
            // to another notification.
            if (!notificationItem.getImg_url_1().equals("")) {
                Glide.with(fragment.getContext())
                        .load(notificationItem.getImg_url_1())
                        .error(null)
                        .into(imgDetail);
            } else {
                imgDetail.setImageDrawable(null);
            }

            DevLog.devLog("Test Date Value>>> ", "value: " + notificationItem.getSnd_dtm());

            String dateTime = "";
            // Snd_dtm must be 14 digits in yyyyMMddHHmmss form. An empty or unreadable value leaves
            // the date blank, and the rest of the row is still bound.
            Date sent = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(notificationItem.getSnd_dtm(), new ParsePosition(0));
            // The ParsePosition form of parse signals failure by returning null instead of
            // throwing ParseException, so this null check is what keeps the date blank.
            if (sent != null)
                dateTime =  TextFormats.getTimeString(sent);

            tvItemDate.setText(dateTime);
            tvItemName.setText(notificationItem.getTitle_nm());
            return tempView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
