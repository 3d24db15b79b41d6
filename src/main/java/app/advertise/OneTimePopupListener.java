package app.advertise;

import android.view.View;

import c.e.a.r.k.g.b_2;
import c.e.a.v.f_2;
import c.e.a.v.j.j_2;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.advertise.AdvertiseOneTimePopup;

import app.log.DevLog;

/**
 * Load listener for the one-time popup. It reveals the main ad layout only when the image is
 * ready, so after a failure the layout stays as it was.
 */
public class OneTimePopupListener implements f_2<String, b_2> {
    public final AdvertiseOneTimePopup popup;

    public OneTimePopupListener(AdvertiseOneTimePopup advertiseOneTimePopup) {
        this.popup = advertiseOneTimePopup;
    }

    @Override
    public boolean onException(Exception e, String model, j_2<b_2> target, boolean isFirstResource) {
        DevLog.devLog(">>>>> Glide Load Failed!");
        return false;
    }

    @Override
    public boolean onResourceReady(b_2 resource, String model, j_2<b_2> target, boolean isFirstResource, boolean isFromMemoryCache) {
        DevLog.devLog(">>>>> Glide Load Completed!");

        popup.findViewById(R.id.ll_ads_main).setVisibility(View.VISIBLE);

        return false;
    }
}
