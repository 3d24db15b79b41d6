/*
 * Inflates a layout and fills it according to page. The scan page builds a ScanState over a new
 * ScanEngineImpl and the activity's result database, then runs it. The result page lists the
 * database's entries. Every other page value shows a count taken from extras. Layouts and views
 * are found by resource name at run time through UiScanActivity.getResourceId.
 */
package app.scan;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ServiceDisconnectedLog;
import app.util.TraceLog;
import app.util.VListDatabase;
import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;
import lib.engine.core.impl.ScanEngineImpl;

/** One page of the fragment scan UI: the running scan, the result list (9002) or the clean result (9003). */
public final class ScanFragment extends Fragment {
    public static final int PAGE_SCAN = 9001;
    public static final int PAGE_RESULT = 9002;
    public static final int PAGE_CLEAN = 9003;

    public String logTag = ScanFragment.class.getSimpleName();
    public ScanState scanTask;
    /**
     * Set only through newPage; it defaults to the scan page.
     */
    public int page = PAGE_SCAN;
    public int[] extras;

    public static ScanFragment newPage(int page, int[] extras) {
        ScanFragment fragment = new ScanFragment();
        fragment.page = page;
        fragment.extras = extras;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be a UiScanActivity.
        UiScanActivity activity = (UiScanActivity) getActivity();
        View view = inflater.inflate(UiScanActivity.getResourceId(activity, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")), container, false);
        if (page == PAGE_SCAN) {
            scanTask = new ScanState(this, new ScanEngineImpl(activity), activity.resultDb);
            scanTask.scanImageView = (ImageView) view.findViewById(UiScanActivity.getResourceId(activity, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")));
            scanTask.appIconView = (ImageView) view.findViewById(UiScanActivity.getResourceId(activity, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")));
            // Both image views are assigned before execute(), so they are already set when the
            // task begins.
            scanTask.execute();
        } else if (page == PAGE_RESULT) {
            ListView list = (ListView) view.findViewById(android.R.id.list);
            // The stored list goes through renewalVList with the package manager before it is
            // shown.
            list.setAdapter(new ScanListAdapter(activity, activity.resultDb.renewalVList(activity.getPackageManager(), activity.resultDb.getVList())));
        } else {
            TextView count = (TextView) view.findViewById(UiScanActivity.getResourceId(activity, TraceLog.decodeXor(""), ServiceDisconnectedLog.decode("")));
            // extras[0] holds the count and null extras show 0; an empty array throws
            // ArrayIndexOutOfBoundsException.
            count.setText(String.valueOf(extras == null ? 0 : extras[0]));
        }
        return view;
    }
}
