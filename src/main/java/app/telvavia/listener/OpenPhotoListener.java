/*
 * Opens Photo_Activity for a result, passing the memo text, the ptl_id, use_intt_id, chnl_id and
 * user_id values and the current image records as extras.
 */
package app.telvavia.listener;

import android.content.Intent;
import android.view.View;

import com.bridetra.telvavia.A007_2Activity;
import com.bridetra.telvavia.Photo_Activity;

public class OpenPhotoListener implements View.OnClickListener {
    public final A007_2Activity activity;

    public OpenPhotoListener(A007_2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Photo_Activity.class);
        intent.putExtra("SUMMARY",activity.memoEdit.getText().toString());
        intent.putExtra("ptl_id",activity.ptlId);
        intent.putExtra("use_intt_id", activity.useInttId);
        intent.putExtra("chnl_id",activity.chnlId);
        intent.putExtra("user_id",activity.userId);
        // The image records go as a parcelable list, so each record must be Parcelable.
        intent.putParcelableArrayListExtra("RCPT_IMG_REC",activity.imageRecords);
        // The result comes back to the activity's onActivityResult under requestCodeSummary, which
        // lets it tell this result apart from others.
        activity.startActivityForResult(intent, activity.requestCodeSummary);
    }
}
