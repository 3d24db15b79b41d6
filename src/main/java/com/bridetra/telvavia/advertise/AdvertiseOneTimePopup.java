/*
 * Shares the ads popup layout but hides its week option, so close is the only choice. The image
 * URL comes from the intent through CouponParams, and OneTimePopupListener receives Glide's load
 * result with this activity.
 */
package com.bridetra.telvavia.advertise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.advertise.OneTimePopupListener;
import app.params.CouponParams;

import com.bridetra.telvavia.R;

/**
 * One-time popup: the image of c_popup_img_url, shown once its image has loaded.
 */
public class AdvertiseOneTimePopup extends AppCompatActivity {
    public CouponParams couponParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertise_popup);
        couponParams = new CouponParams(this, getIntent());

        findViewById(R.id.tv_ads_week).setVisibility(View.GONE);
        findViewById(R.id.tv_ads_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No placeholder or error image is set here, so a failed load is left to
        // OneTimePopupListener.
        Glide.with(this)
                .load(couponParams.Param.getC_POPUP_IMG_URL())
                .listener(new OneTimePopupListener(this))
                .into((ImageView) findViewById(R.id.iv_ads));
    }
}
