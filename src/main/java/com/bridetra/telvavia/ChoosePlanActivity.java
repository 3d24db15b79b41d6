/*
 * Hosts a BizWebview that loads the URL passed as the WEB_URL extra and lets the page drive the
 * title bar through onWebViewTitleChange. An empty URL shows a one-button info dialog instead, and
 * errors the web view reports use the same dialog. The web view's cache and history are cleared,
 * and the view is destroyed along with the activity.
 */
package com.bridetra.telvavia;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.store.ValueStore;

import com.bridetra.telvavia.common.ui.BizTitleBar;
import com.bridetra.telvavia.common.ui.BizWebview;

public class ChoosePlanActivity extends SuperActivity implements View.OnClickListener, BizWebview.WebviewListener {

    public BizWebview webview;

    public BizTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_plan);

        titleBar = findViewById(R.id.BizTitleBar);

        titleBar.setOnClickListener(this);


        webview = findViewById(R.id.biz_webview);

        // Remote debugging of WebView contents is switched on only when the app is built
        // debuggable.
        if(0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE )){
            WebView.setWebContentsDebuggingEnabled(true);
        }

        String url = getIntent().getStringExtra("WEB_URL");

        // The page loads only when WEB_URL is non-empty and the shared BIZ_URL value is non-empty;
        // with an empty BIZ_URL nothing loads and no dialog appears.
        if(url.equals("")){
            onReceivedErrorAction("해당 URL이 없습니다.");
        }else if (!ValueStore.getInstance().get("BIZ_URL").equals("")) {
            // The listener is attached before loading so errors and title changes from the first
            // page reach this activity.
            webview.setOnWebviewListener(this);
            webview.loadUrl(url);
        }
    }

    @Override
    public void onReceivedErrorAction(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_info)
                .setMessage(msg)
                .setCancelable(false)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    @Override
    public void onWebAction(Object data) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Only the title bar's left icon is handled here, and it acts as back.
        switch (view.getId()){
            case R.id.iv_title2_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onWebViewTitleChange(String title, String type) {
        // type "4" hides the title bar and any other non-null value shows it. null leaves
        // visibility unchanged, but the title is always set.
        if(type != null) {
            int visibility = 0;
            if(type.equals("4")) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            titleBar.setVisibility(visibility);
        }
        titleBar.setTitle(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cache and history are cleared before destroy, since the view cannot be used after it is
        // destroyed.
        webview.clearCache(true);
        webview.clearHistory();

        webview.destroy();
    }

}
