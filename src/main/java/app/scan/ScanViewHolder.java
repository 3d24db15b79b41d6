/*
 * Holds one scan list row's title and subtitle text views and its checkbox.
 */
package app.scan;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ScanViewHolder {
	public TextView titleView;
	public TextView subtitleView;
	public CheckBox checkBox;

	public ScanViewHolder(ScanListAdapter adapter) {}
}
