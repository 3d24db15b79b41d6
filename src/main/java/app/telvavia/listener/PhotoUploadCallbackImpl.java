/*
 * Collects the results of photo uploads into a shared list. Each completed upload adds a
 * Photo_Item holding the returned image path, and once the completed count equals the number of
 * photo items, the progress dialog closes and the list is handed back to the activity. An upload
 * error closes the progress dialog and shows an alert, with at most one alert open at a time.
 */
package app.telvavia.listener;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.card.message.FileUploadResponse;
import app.tran.ImageUploader;

import com.bridetra.telvavia.Photo_Activity;
import com.bridetra.telvavia.R;
import com.bridetra.telvavia.adapter.item.Photo_Item;

import java.util.ArrayList;

public class PhotoUploadCallbackImpl implements ImageUploader.UploadCallback {
    public final Photo_Activity activity;
    public final ArrayList items;

    public PhotoUploadCallbackImpl(Photo_Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onUploadCompleted(Object result) {
        try {
            // The count rises before parsing, so a response that fails to parse still counts but
            // adds no item: with 3 photos and one bad response, the activity finishes with 2
            // items.
            activity.uploadCount++;
            FileUploadResponse response = new FileUploadResponse(result);

            Photo_Item item = new Photo_Item();
            item.setImageUrl(response.getIMG_PATH());
            items.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exact equality means the finish runs only on the upload that brings the count to
        // photoItems.size().
        if (activity.uploadCount == activity.photoItems.size()) {
            activity.progressHelper.dismissProgressDialog();
            activity.finishWithResult(items);
        }
    }

    @Override
    public void onUploadError(String message) {
        activity.progressHelper.dismissProgressDialog();
        // pendingFlag is set when the alert opens and cleared by its button, so further errors
        // while it is showing only close the progress dialog.
        if (!activity.pendingFlag) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.alert_info));
            builder.setMessage(message);
            builder.setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.pendingFlag = false;
                }
            }).show();
            activity.pendingFlag = true;
        }
    }
}
