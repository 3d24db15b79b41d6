package app.advertise;

import android.view.View;
import android.widget.ImageView;

import c.e.a.r.k.g.b_2;
import c.e.a.v.f_2;
import c.e.a.v.j.j_2;

import app.log.DevLog;

import com.bridetra.telvavia.advertise.AdvertisePopup;

/**
 * The main layout is shown whether loading fails or succeeds. imageView is shown on failure and
 * hidden on success, so it acts as the fallback.
 */
public class AdvertisePopupListener implements f_2<String, b_2> {
    public final AdvertisePopup popup;
    public final ImageView imageView;

    @Override
    public boolean onException(Exception e, String model, j_2<b_2> target, boolean isFirstResource) {
        DevLog.devLog(">>>>> Glide Load Failed!");
        imageView.setVisibility(View.VISIBLE);
        popup.mainLayout.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(b_2 resource, String model, j_2<b_2> target, boolean isFirstResource, boolean isFromMemoryCache) {
        DevLog.devLog(">>>>> Glide Load Completed!");
        imageView.setVisibility(View.GONE);
        popup.mainLayout.setVisibility(View.VISIBLE);
        return false;
    }

    public AdvertisePopupListener(AdvertisePopup advertisePopup, ImageView iv_popup) {
        this.popup = advertisePopup;
        this.imageView = iv_popup;
    }
}
