/*
 * Collects two yes/no choices from toggle buttons and, when the agree button is pressed, sends
 * them through TransactionManager with NOTI_AGREE_YN fixed to "Y". Any response sets RESULT_OK and
 * closes the screen. Errors are ignored and back presses do nothing, so a response is the only way
 * to leave this screen.
 */
package com.bridetra.telvavia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import app.card.message.NotiAgreeRequest;
import app.tran.TransactionManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * 알림동의창 Activity
 *
 */
public class NoticeAgreeActivity extends AppCompatActivity implements TransactionManager.TransactionListener {
    /**
     * TransactionHelper
     */
    public TransactionManager transactionHelper;

    /** 알림제공여부 토글버튼 */
    public ToggleButton notiToggle;
    /** 한도실적 초과 예상알림제공여부 토글버튼 */
    public ToggleButton handoToggle;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_agree_yn);

        try{
            // The manager reports back to this activity's onTranResponse and onTranError.
            transactionHelper = new TransactionManager(this, this);

            notiToggle = findViewById(R.id.toggle_noti_sts);
            handoToggle = findViewById(R.id.toggle_hando_sts);

            ((Button)findViewById(R.id.btn_agree)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAgree(NoticeAgreeActivity.this, "IBK_MBL_C005");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 알림동의 요청
     */
    public static void requestAgree(NoticeAgreeActivity activity, String s) {
        // Needs onCreate to have set notiToggle, handoToggle and transactionHelper; a checked
        // toggle sends "Y" and an unchecked one "N".
        try{
            NotiAgreeRequest notiAgreeReq = new NotiAgreeRequest();
            if(activity.notiToggle.isChecked()){
                notiAgreeReq.setNOTI_STS("Y");
            }else{
                notiAgreeReq.setNOTI_STS("N");
            }
            if(activity.handoToggle.isChecked()){
                notiAgreeReq.setHANDO_STS("Y");
            }else{
                notiAgreeReq.setHANDO_STS("N");
            }
            notiAgreeReq.setNOTI_AGREE_YN("Y");
            activity.transactionHelper.requestData(s,notiAgreeReq.getSendMessage(), true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onTranResponse(String trCode, Object response) {
        try{
            // Any trCode closes the screen with RESULT_OK; the response body is not read.
            setResult(Activity.RESULT_OK);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTranError(String trCode, Object error) {

    }

    /**
     * The empty override keeps back presses from closing the screen.
     */
    @Override
    public void onBackPressed(){}

}
