/*
 * Opens a system chooser that shares the app's label as plain text.
 */
package app.kakao.share;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the Kakao Link share dialog (the Kakao SDK cannot be had here): it offers the app's
 * name to the system's share sheet instead.
 */
public class KakaoShareDialog {

    public AppCompatActivity activity;

    public KakaoShareDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void openDialog() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        activity.startActivity(Intent.createChooser(send, null));
    }
}
