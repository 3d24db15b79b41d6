/*
 * Runs as its own activity for one ad whose fields arrive in the intent through AdParams. It
 * reports the showing to AdvertiseManager and loads the ad image with Glide. An
 * AdvertisePopupListener that also gets the iv_popup view handles the load result. Taps on the
 * image, the week option and close all go through onClick to the shared AdvertiseManager instance.
 */
package com.bridetra.telvavia.advertise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.advertise.AdvertiseManager;
import app.advertise.AdvertisePopupListener;
import app.params.AdParams;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.adapter.item.Ads_Item;

/**
 * Ads popup: the image of P_ADS_AOS_URL, reported once per showing (P009, index 1); a tap opens the
 * landing URL, "hide for a week" sets the weekly schedule, close just closes.
 */
public class AdvertisePopup extends AppCompatActivity implements View.OnClickListener {
    public View mainLayout;
    public AdParams adParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertise_popup);
        adParams = new AdParams(this, getIntent());
        mainLayout = findViewById(R.id.ll_ads_main);
        // Only on a fresh start: a recreated activity, for example after rotation, has a saved
        // state, so the same showing is not reported twice.
        if (savedInstanceState == null) {
            // A bare item carrying just the exposure code and the sequence is what the report
            // receives; its URLs stay null.
            Ads_Item shown = new Ads_Item();
            shown.setP_EXPS_CD(adParams.Param.getP_EXPS_CD());
            shown.setP_ADS_SEQ(adParams.Param.getP_ADS_SEQ());
            AdvertiseManager.instance(this).requestAdvertise(shown, 1);
        }

        ImageView iv_ads = findViewById(R.id.iv_ads);
        Glide.with(this)
                .load(adParams.Param.getP_ADS_AOS_URL())
                .listener(new AdvertisePopupListener(this, (ImageView) findViewById(R.id.iv_popup)))
                .into(iv_ads);

        iv_ads.setOnClickListener(this);
        findViewById(R.id.tv_ads_week).setOnClickListener(this);
        findViewById(R.id.tv_ads_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ads:
                // An empty landing URL makes the image tap do nothing, and the popup stays open
                // either way.
                if (!adParams.Param.getP_ADS_LANDING_URL().isEmpty())
                    AdvertiseManager.instance(this).openUrl(adParams.Param.getP_ADS_LANDING_URL());
                break;
            case R.id.tv_ads_week:
                // setSchedule runs before finish, so the week option both hands the schedule to
                // AdvertiseManager and closes the popup.
                AdvertiseManager.instance(this).setSchedule();
                finish();
                break;
            case R.id.tv_ads_close:
                finish();
                break;
        }
    }
}
