/*
 * A Glide request listener for the one-time advertisement popup that reveals the ll_ads_main
 * layout only once the image is ready. A failed load is only logged, so the layout keeps its
 * current visibility. Both callbacks return false, which leaves Glide's default handling of the
 * target in place.
 */
package app.advertise;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.advertise.AdvertiseOneTimePopup;

import app.log.DevLog;

public class OneTimePopupListener implements RequestListener<String, GlideDrawable> {
    public final AdvertiseOneTimePopup popup;

    public OneTimePopupListener(AdvertiseOneTimePopup advertiseOneTimePopup) {
        this.popup = advertiseOneTimePopup;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        DevLog.devLog(">>>>> Glide Load Failed!");
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
        DevLog.devLog(">>>>> Glide Load Completed!");

        // The layout is looked up on the popup at callback time, so the popup's content view must
        // already hold ll_ads_main.
        popup.findViewById(R.id.ll_ads_main).setVisibility(View.VISIBLE);

        return false;
    }
}
