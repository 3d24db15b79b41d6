/*
 * Loads one notice's details from the server and fills a detail screen with them. onCreate reads
 * the notice keys from the intent through RequestParams and shows the send time at once. It then
 * sends the request through TransactionManager with this activity as listener. The answer arrives
 * in onTranResponse, which fills the views and stores the image's target link, and onClick opens
 * that link only after it has arrived. Errors come to onTranError as a JSON object whose RSLT_MSG
 * is shown in a toast.
 */
package com.bridetra.telvavia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import app.card.message.CardSeqRequest;
import app.card.message.NotiDetailResponse;
import app.params.RequestParams;
import app.text.format.TextFormats;
import app.tran.TransactionManager;

/**
 * Notice detail: IBK_MBL_R005 for the notice that AlarmNoticeFragment passes (SEQ, SND_DTM,
 * USER_ID, CARD_NO), shown as its sender, title, time, message and first image; a tap on the
 * image opens its target page.
 */
public class A008_2_Activity extends SuperActivity implements TransactionManager.TransactionListener {

    public RequestParams requestParams;
    public TransactionManager requester;
    public TextView orgNameView, titleView, dateView, messageView;
    public ImageView orgImageView, detailImageView;
    /**
     * Starts empty, so a tap on the image before the response arrives, or when the response has no
     * link, opens nothing; onTranResponse replaces it.
     */
    public String targetPageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_a008_2);
            initToolbar("5", getResources().getString(R.string.tabs_notice_detail));

            requestParams = new RequestParams(this, getIntent());
            orgNameView = findViewById(R.id.tv_noti_org_nm);
            titleView = findViewById(R.id.tv_noti_title);
            dateView = findViewById(R.id.tv_noti_date);
            messageView = findViewById(R.id.tv_noti_message);
            orgImageView = findViewById(R.id.iv_noti_org);
            detailImageView = findViewById(R.id.iv_noti_detail);
            detailImageView.setOnClickListener(this);

            // Formatted from the intent's send time rather than the response, so the date shows
            // before the server answers.
            dateView.setText(TextFormats.formatDateFromString(requestParams.Param.getKEY_SND_DTM()));

            requester = new TransactionManager(this, this);
            CardSeqRequest request = new CardSeqRequest();
            request.setSEQ(requestParams.Param.getKEY_SEQ());
            request.setSND_DTM(requestParams.Param.getKEY_SND_DTM());
            request.setUSER_ID(requestParams.Param.getKEY_USER_ID());
            request.setCardNo(requestParams.Param.getKEY_CARD_NO());
            requester.requestData("IBK_MBL_R005", request.getSendMessage(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first for whatever SuperActivity handles; only the detail image, and
        // only once a link is stored, opens a view intent.
        if (view.getId() == R.id.iv_noti_detail && !targetPageUrl.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetPageUrl)));
        }
    }

    @Override
    public void onTranResponse(String tranCode, Object data) {
        try {
            // Only the R005 answer is handled; any other code reaching this listener is ignored.
            if (tranCode.equals("IBK_MBL_R005")) {
                NotiDetailResponse response = new NotiDetailResponse(data);
                orgNameView.setText(response.getNOTI_ORG_NM());
                titleView.setText(response.getTITLE_NM());
                messageView.setText(response.getMESSAGE());
                // An empty image URL skips Glide, leaving the layout's own image in place.
                if (!response.getNOTI_ORG_IMG().isEmpty())
                    Glide.with(this).load(response.getNOTI_ORG_IMG()).into(orgImageView);
                if (!response.getIMG_URL_1().isEmpty())
                    Glide.with(this).load(response.getIMG_URL_1()).into(detailImageView);
                targetPageUrl = response.getTARGET_PAGE_URL_1();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTranError(String tranCode, Object error) {
        Toast.makeText(this, ((JSONObject) error).optString("RSLT_MSG"), Toast.LENGTH_SHORT).show();
    }
}
