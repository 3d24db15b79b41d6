/*
 * Hosts the app's web pages and lets page scripts drive native screens through a JavaScript bridge
 * named BrowserBridge. A page calls iWebAction with a JSON string whose "_action_code" picks the
 * native step: share dialog, closing the loading dialog, login, secure keypad, phone number, title
 * change, external browser, or a hand-off to the host. Results go back to the page through
 * callJavascript, and events go to the host through WebviewListener. PageWebViewClient sends away
 * the app start page and other-host links. AlertWebChromeClient turns script alerts and confirms
 * into native dialogs.
 */
package com.bridetra.telvavia.common.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config.AppConfig;
import app.kakao.share.KakaoShareDialog;
import app.tran.ProgressDialogHelper;
import app.log.DevLog;
import app.store.ValueStore;

import com.bridetra.telvavia.LoginActivity;
import com.bridetra.telvavia.TutorialActivity;
import com.bridetra.telvavia.lumensoft.transkey.TransKeyFullScreen;

import org.json.JSONObject;

public class BizWebview extends WebView {
    /**
     * Shown as soon as the view is built; closed by onPageFinished, onReceivedError or action
     * "1001", whichever comes first.
     */
    public ProgressDialogHelper progressDialog;

    public interface WebviewListener{
        void onWebAction(Object data);
        void onReceivedErrorAction(String errorDescription);
        void onWebViewTitleChange(String title, String type); // 타이틀 명 & Webview 리사이즈
    }

    public WebviewListener webviewListener;
    public AppCompatActivity activity;

    public BizWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with an AppCompatActivity as its context, since the cast fails
        // otherwise and every action below relies on this activity.
        activity = (AppCompatActivity) context;

        progressDialog = new ProgressDialogHelper(context);
        progressDialog.showProgressDialog();

        WebSettings mWebSettings = getSettings();
        mWebSettings.setUserAgentString(AppConfig.mUserAgent);
        mWebSettings.setJavaScriptEnabled(true);

        setScrollbarFadingEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // Set Webview Interface
        addJavascriptInterface(new JsBridge(), "BrowserBridge");
        setWebViewClient(new PageWebViewClient());
        setWebChromeClient(new AlertWebChromeClient());
    }

    /**
     * Wraps a script call in a javascript: URL, so callJavascript("f()") loads "javascript:f();";
     * callers must quote any arguments themselves.
     */
    public void callJavascript(String name) {
        String methodCall = "javascript:" + name + ";";
        loadUrl(methodCall);
    }

    public void loadURL(String url) {
        loadUrl(url);
    }

    public void setOnWebviewListener(WebviewListener listener) {
        this.webviewListener = listener;
    }

    public class JsBridge {
        /**
         * Built with the view, so it binds to the looper of the thread that inflated it;
         * iWebAction posts here because bridge methods are not called on the UI thread.
         */
        public Handler handler = new android.os.Handler();

        @JavascriptInterface
        public void iWebAction(final String json){
            handler.post(new Runnable() {
                public void run() {
                    try {
                        DevLog.devLog("devlog", "iWebAction::: "+json);

                        // Skips work once the host is closing, so no dialog or activity is started
                        // from a finishing screen.
                        if(activity.isFinishing()) return;

                        JSONObject data = new JSONObject(json);
                        // A missing "_action_code" or malformed JSON throws here and ends in the
                        // catch below, which reports the exception text to the listener.
                        String strActionCode = data.getString("_action_code");
                        // Action Code를 구분하여 처리
                        if (strActionCode.equals("1000")){

                            KakaoShareDialog kakaoShareDialog = new KakaoShareDialog(activity);
                            kakaoShareDialog.openDialog();

                        } else if (strActionCode.equals("1001")){
                            // Lets the page close the loading dialog itself, before onPageFinished
                            // would.
                            if(progressDialog != null) {
                                    progressDialog.dismissProgressDialog();
                            }
                        } else if (strActionCode.equals("2000")){
                            // 로그인
                            Intent i = new Intent(activity, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(i);
                            activity.finish();
                        } else if (strActionCode.equals("2001")){
                            // With no listener registered, nothing happens; with "_action_data"
                            // the whole object goes to the host, otherwise login is reopened with
                            // auto_login set to "yes".
                            if(webviewListener != null) {
                                if(data.has("_action_data")) {
                                    webviewListener.onWebAction(data);
                                }else{
                                    Intent i = new Intent(activity, LoginActivity.class);
                                    i.putExtra("auto_login", "yes");
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    activity.startActivity(i);
                                    activity.finish();
                                }
                            }
                        } else if (strActionCode.equals("2002")) { // 트랜스키 값 설정
                            Intent i = new Intent(activity, TransKeyFullScreen.class);
                            i.putExtra("TRANSKEY_ACTION_DATA", data.toString());
                            // The keypad result comes back to the host's onActivityResult under
                            // request code 1001, which must then call the page back.
                            activity.startActivityForResult(i, 1001);
                        } else if (strActionCode.equals("3000")) { // 기기폰번호(langline number)
                            if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED){
                                // When the permission is missing, it is only requested and nothing
                                // is sent to the page, so the page must send "3000" again once it
                                // is granted.
                                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 1);
                            }
                            else{
                                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                                String phoneNumer= telephonyManager.getLine1Number();

                                JSONObject phoneData = new JSONObject();
                                phoneData.put("_phone_no", phoneNumer);

                                // The page receives a JSON string, for example
                                // wa_getPhoneNo('{"_phone_no":"..."}').
                                callJavascript("wa_getPhoneNo('" + phoneData.toString() + "')");
                            }
                        } else if (strActionCode.equals("4000")) { // 타이틀 설정
                            // "_action_data" holds a JSON string, not an object, so it is parsed a
                            // second time.
                            JSONObject titlJsonData = new JSONObject(data.getString("_action_data"));
                            String title = titlJsonData.getString("_title");
                            String titleType = null;
                            if(titlJsonData.has("_type"))
                                titleType = titlJsonData.getString("_type");

                            if (webviewListener != null) {
                                // Types "1" and "2" are swapped before reaching the host: a page
                                // sending "_type":"1" makes the listener get "2"; any other value,
                                // or null when "_type" is absent, passes as it is.
                                if("1".equals(titleType)) {
                                    webviewListener.onWebViewTitleChange(title, "2");
                                }else if("2".equals(titleType)){
                                    webviewListener.onWebViewTitleChange(title, "1");
                                }else{
                                    webviewListener.onWebViewTitleChange(title, titleType);
                                }
                            }
                        } else if (strActionCode.equals("5000")) { // 외부브라우져로 이동 처리
                            // Like "4000", reads "_url" from a nested JSON string and hands it to
                            // any app that can view it.
                            String strData = data.getString("_action_data");
                            JSONObject jsonData = new JSONObject(strData);

                            String url = jsonData.getString("_url");

                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(i);
                        }else if(strActionCode.equals("9998")){
                           if (webviewListener != null) {
                               webviewListener.onWebAction(data);
                           }
                        }else{
                            // Unknown codes are reported to the host as an error instead of being
                            // ignored silently.
                            if (webviewListener != null) {
                                webviewListener.onReceivedErrorAction("등록되지 않은 ACTION CODE 입니다.");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Every parse or action failure ends here, so one bad message never stops
                        // later ones from being handled.
                        if (webviewListener != null) {
                            webviewListener.onReceivedErrorAction(e.toString());
                        }
                    }
                }
            });
        }
    }

    public class PageWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished load, so the loading dialog closes even when no page sends
            // "1001".
            if(progressDialog != null) progressDialog.dismissProgressDialog();
            DevLog.devLog("devlog", "onPageFinished::: "+url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DevLog.devLog("devlog", "onPageStarted::: "+url);

            // Reaching the app start page closes the web screen: the tutorial opens when "S_URL"
            // is "Y", the login screen otherwise, and the hosting activity finishes in both cases.
            if(url.equals("http://webapp.example/#/a01")){
                if(ValueStore.getInstance().get("S_URL").equals("Y")) {
                    Intent intent = new Intent(activity, TutorialActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent i = new Intent(activity, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(i);
                }
                activity.finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Reports the failing URL to the host and closes the loading dialog, so the screen is
            // not left waiting.
            if (webviewListener != null) {
                webviewListener.onReceivedErrorAction("서버와의 연결에서 오류가 발생하였습니다. 다시 실행하여 주세요. \n"+failingUrl);
            }

            if(progressDialog != null) progressDialog.dismissProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent;
            // Routes links by scheme: tel opens the dialer, sms and smsto open messaging, and http
            // or https links to another host open outside; for example, a link from host a to host
            // b leaves the app.
            if  (url.startsWith("tel:") ) {
               intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            } else if( url.startsWith("sms:") || url.startsWith("smsto:")) {
               intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            } else if (url.startsWith("http") && !url.equals("http://webapp.example/#/a01")
                    && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
               // 다른 호스트의 페이지는 BrowserBridge 없이 외부 브라우저로 연다 (앱의 시작 페이지는 onPageStarted가 받는다)
               intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else {
                // Same-host links and the start page load here; returning true in every branch
                // keeps the default loader from loading the URL a second time.
                view.loadUrl(url);

                return true;
            }
            getContext().startActivity(intent);

            return true;
        }
    }

    /**
     * 웹뷰 얼럿 처리
     */
    public class AlertWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            Log.d("msg","msg on JsAlter "+url);

            // Returning false while finishing leaves the alert to the WebView's default handling
            // instead of showing a dialog on a closing activity.
            if (activity.isFinishing()) return false;

            // The dialog cannot be cancelled, so the script waits until the button resolves the
            // JsResult.
            new AlertDialog.Builder(activity)
                    .setTitle("알림")
                    .setMessage(message)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {

            if (activity.isFinishing()) return false;

            // Same pattern as onJsAlert, but the two buttons map to confirm and cancel, so the
            // page's confirm() returns true or false.
            new AlertDialog.Builder(activity)
                    .setTitle("알림")
                    .setMessage(message)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setCancelable(false)
                    .show();

            return true;
        }

    }
}
