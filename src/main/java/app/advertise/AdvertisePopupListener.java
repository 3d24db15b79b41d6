/*
 * A Glide request listener for the advertisement popup that makes the popup's main layout visible
 * whether the image loads or fails. It hides the given ImageView when the image is ready and shows
 * it when loading fails. Both callbacks return false, which leaves Glide's own handling of the
 * target in place.
 */
package app.advertise;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.log.DevLog;

import com.bridetra.telvavia.advertise.AdvertisePopup;

public class AdvertisePopupListener implements RequestListener<String, GlideDrawable> {
    public final AdvertisePopup popup;
    public final ImageView imageView;

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        DevLog.devLog(">>>>> Glide Load Failed!");
        imageView.setVisibility(View.VISIBLE);
        popup.mainLayout.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
        DevLog.devLog(">>>>> Glide Load Completed!");
        imageView.setVisibility(View.GONE);
        popup.mainLayout.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * iv_popup is the view whose visibility flips with the load result, and advertisePopup
     * supplies mainLayout.
     */
    public AdvertisePopupListener(AdvertisePopup advertisePopup, ImageView iv_popup) {
        this.popup = advertisePopup;
        this.imageView = iv_popup;
    }
}
