/*
 * Shows a web page in a BizWebview under a title bar and acts as its WebviewListener. The page URL
 * comes from the "WEB_URL" extra, and it loads only when a "BIZ_URL" value is stored. The page's
 * bridge calls come back here as title changes, error dialogs and secure-keypad results, and the
 * keypad result is returned to the page as a script call. The web view's cache and history are
 * wiped when the screen is destroyed.
 */
package com.bridetra.telvavia.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.log.DevLog;
import app.store.ValueStore;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;

public class PopupWebviewActivity extends SuperActivity implements View.OnClickListener, BizWebview.WebviewListener {

    public BizTitleBar titleBar;
    public BizWebview webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_popup);

        titleBar = findViewById(R.id.BizTitleBar);
        titleBar.setOnClickListener(this);

        webView = findViewById(R.id.biz_webview);

        // Remote debugging of page content is turned on only in debuggable builds.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        //Bundle로 넘어온 데이터 세팅
        String url = getIntent().getStringExtra("WEB_URL");

        //URL 강제 입력 처리
        if(url.equals("")){
            onReceivedErrorAction("해당 URL이 없습니다.");
        }else{
            // The listener is registered only in this branch, so with no stored "BIZ_URL" the page
            // neither loads nor reports anything here.
            if(!ValueStore.getInstance().get("BIZ_URL").equals("")) {
                webView.setOnWebviewListener(this);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes cached files on disk; the view is destroyed last, after it has
        // been cleared.
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1001 is the keypad screen that BizWebview starts for action "2002".
        if (requestCode == 1001) { // 보안키패드 리턴
            if (resultCode != RESULT_OK) {
                // A cancelled or failed keypad always tells the page through uf_iwebkey_cancel().
                webView.callJavascript("uf_iwebkey_cancel()");
            } else {
                String strCallBack = intent.getStringExtra("M_TRANS_INPUT_RESULT_CALLBACK");
                String strJsonParam = intent.getStringExtra("M_TRANS_INPUT_RESULT");
                DevLog.devLog("devlog", "strCallBack ::   " + strCallBack + "('" + strJsonParam + "')");
                DevLog.devLog("devlog", " strCallback >> " + strCallBack);
                DevLog.devLog("devlog", " strJsonParam >> " + strJsonParam);
                // Calls the page function named by the keypad, for example a callback "cb" with
                // result R becomes cb('R').
                webView.callJavascript(strCallBack + "('" + strJsonParam + "')");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){
            case R.id.iv_title1_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Actions "2001" with data and "9998" reach this empty method, so they have no effect on this
     * screen.
     */
    @Override
    public void onWebAction(Object data) {

    }

    @Override
    public void onReceivedErrorAction(String errorDescription) {
        // The dialog cannot be dismissed by touching outside, and its OK button only closes it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_info)
                .setMessage(errorDescription)
                .setCancelable(false)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    @Override
    public void onWebViewTitleChange(String title, String type) {
        // A null type leaves the bar's type and visibility unchanged; type "4" hides the bar and
        // any other type shows it, and the title is set in every case.
        if(type != null){
            titleBar.setTitleBarType(type);
            titleBar.setVisibility( ((type.equals("4")) ? View.GONE:View.VISIBLE));
        }
        titleBar.setTitle(title);
    }
}
