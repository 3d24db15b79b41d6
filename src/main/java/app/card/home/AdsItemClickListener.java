/*
 * Handles a tap on a banner page by reading the landing URL of the host fragment's banner item at
 * that position; a null or empty URL does nothing. One fixed URL opens NewPopupWebviewActivity,
 * and any other URL goes to AdvertiseManager.openUrl.
 */
package app.card.home;

import android.content.Intent;

import app.advertise.AdvertiseManager;

import com.bridetra.telvavia.advertise.AdsViewPager;
import com.bridetra.telvavia.common.ui.NewPopupWebviewActivity;

public class AdsItemClickListener implements AdsViewPager.OnItemClickListener {

    public final MyCardFragment host;

    public AdsItemClickListener(MyCardFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(int pos) {

        if (host.bannerItems.get(pos).getP_ADS_LANDING_URL() != null && !host.bannerItems.get(pos).getP_ADS_LANDING_URL().isEmpty()) {

            // Exact string equality, so the same address with a trailing slash or a query string
            // takes the openUrl branch.
            if(host.bannerItems.get(pos).getP_ADS_LANDING_URL().equals("https://channeling.example/partner/auth")){

                Intent intent = new Intent(host.getActivity(), NewPopupWebviewActivity.class);
                host.startActivity(intent);
            }else{
            AdvertiseManager.instance(host.getContext()).openUrl(host.bannerItems.get(pos).getP_ADS_LANDING_URL());
            }
        }
    }
}
