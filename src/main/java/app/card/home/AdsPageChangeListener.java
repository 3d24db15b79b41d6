/*
 * Reports each newly selected banner page to AdvertiseManager.requestAdvertise, passing the host
 * fragment's banner item at that position and the constant 2; the scroll callbacks do nothing.
 */
package app.card.home;

import androidx.viewpager.widget.ViewPager;

import app.advertise.AdvertiseManager;

public class AdsPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MyCardFragment host;

    public AdsPageChangeListener(MyCardFragment host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int pos) {
        AdvertiseManager.instance(host.getContext()).requestAdvertise(host.bannerItems.get(pos), 2);
    }

    // Not using methods
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
