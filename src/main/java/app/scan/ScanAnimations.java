/*
 * Supplies the spinning animation for the scan image. Acting as an engine event callback, it also
 * tells BackgroundScanActivity when the scan ends and ignores every other event.
 */
package app.scan;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;
import com.solrelia.smartmedic.core.SmartMedicJni;

/**
 * Scan progress on screen: the turning scan image of the fragment UI, and the background scan's
 * progress dialog, which closes when the engine reports the end.
 */
public final class ScanAnimations implements SmartMedicJni.EventCallback {
    public final BackgroundScanActivity activity;

    public ScanAnimations(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    public static Animation getAnimation(ScanFragment fragment) {
        // A pivot of 0.5 relative to itself turns the view about its centre, one full turn per
        // second, repeating forever at constant speed because the interpolator is linear.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000L);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    @Override
    public void onEvent(int eventId, String message) {
        if (eventId == SmartMedicJni.CB_END) {
            // The end is not handled here; it is posted as empty message 11 to the activity's
            // handler, which decides what follows.
            activity.handler.sendEmptyMessage(11);
        }
    }
}
