/*
 * Opens a plain WebView, without the BrowserBridge, and signs the user into a partner page with a
 * POST request. Before the request it takes the stored user ID and name, encrypts them as JSON
 * with a fresh random key, and sends "JSONData=" followed by that key and then the ciphertext.
 * Back navigation walks the page history before it closes the screen.
 */
package com.bridetra.telvavia.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.ui.web.PopupWebViewClient;
import app.crypto.seed.SeedCrypto;
import app.codec.RandomKeyUtil;
import app.log.DevLog;
import app.store.ValueStore;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * 새창으로 띄우는 Webview
 */
public class NewPopupWebviewActivity extends SuperActivity implements View.OnClickListener {
    public static final String TAG = NewPopupWebviewActivity.class.getSimpleName();

    public BizTitleBar titleBar;
    public WebView webView;

    /**
     * Parses an intent-scheme URI and returns null when the string cannot be parsed, so callers
     * must check the result.
     */
    public static Intent parseIntentUri (NewPopupWebviewActivity context , String uri) {
        Intent temp = null;
        try {
            temp = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return temp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_popup_webview);

        titleBar = findViewById(R.id.BizTitleBar);
        titleBar.setOnClickListener(this);

        webView = findViewById(R.id.biz_webview);

        // Appends a marker to the default user agent rather than replacing it, and the script, DOM
        // storage and window options are set before the first load.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " WIV_A");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new PopupWebViewClient(NewPopupWebviewActivity.this));

        String strEncStr ="";
        StringBuilder postParam = new StringBuilder();
        postParam.append("JSONData=");

        try {
            JSONObject sendData = new JSONObject();
            sendData.put("CHNL_ID", ""); // 채널 아이디
            sendData.put("USE_INTT_ID", ""); //  이용기관 아이디
            sendData.put("USER_ID",  ValueStore.getInstance().get("USER_ID")); // 이용기관 로그인
            sendData.put("USER_NM",  ValueStore.getInstance().get("USER_NM"));
            DevLog.devLog(TAG, "JSON : "+sendData.toString());
            StringBuffer codeBuf = new StringBuffer();
            codeBuf.setLength(0);
            // The 10-character key is written in front of the ciphertext, so the body reads key
            // then encrypted data; inserting at the key's length is the same as appending.
            String randkey = RandomKeyUtil.getRandomKey(10);
            codeBuf.insert(0, randkey, 0, randkey.length());

            String encData = SeedCrypto.Encrypt(sendData.toString(), randkey);
            codeBuf.insert(randkey.length(), encData);
            strEncStr = codeBuf.substring(0);
        } catch (Exception e) {
            // On any failure strEncStr stays empty, and the body sent is just "JSONData=".
            e.printStackTrace();
        }

        postParam.append(strEncStr);

        DevLog.devLog(TAG, "postParam ::: "+postParam.toString());
        // The body is encoded with the platform default charset.
        webView.postUrl("https://partner.example/auth", postParam.toString().getBytes());

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and leaves the screen only when there is no
        // page to go back to.
        if(webView.canGoBack()) {
            webView.goBack();
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){
            // The title bar's left icon acts like the back key.
            case R.id.iv_title1_left:
                onBackPressed();
                break;
        }
    }
}
