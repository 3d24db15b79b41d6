/*
 * Sign-up screen that loads the MEMBER_URL page from ValueStore into a BizWebview and reacts to
 * callbacks from that page. The activity registers itself as both the webview listener and the
 * title bar click listener. The page can change the title bar, report load errors (shown in a
 * dialog) and send action code 2001 with credentials to move on to LoginActivity. Results for
 * request code 1001 are passed back into the page as a JavaScript call.
 */
package com.bridetra.telvavia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.store.ValueStore;
import app.log.DevLog;

import com.bridetra.telvavia.common.ui.BizTitleBar;
import com.bridetra.telvavia.common.ui.BizWebview;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 
* 회원가입 페이지
* 
*/
@SuppressLint("SetJavaScriptEnabled")
public class RegisterActivity extends AppCompatActivity implements
		BizWebview.WebviewListener, View.OnClickListener  {
	public BizWebview webView;
	public BizTitleBar titleBar;
	/**
	 * Read once when the activity object is created. onBackPressed also uses it to recognise the
	 * first page.
	 */
	public String memberUrl = ValueStore.getInstance().get("MEMBER_URL");
	
	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_a001_7);

		DevLog.devLog("msg", "msg " + memberUrl);
		
		this.webView = (BizWebview)findViewById(R.id.webview);

		// 디버그 빌드에서만 웹뷰 원격 디버깅 허용
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		
		this.webView.setOnWebviewListener(this);

		this.titleBar = (BizTitleBar)findViewById(R.id.BizTitleBar);
		this.titleBar.setOnClickListener(this);

		webView.loadUrl(memberUrl);
	
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	   super.onActivityResult(requestCode, resultCode, data);
    	   
    	   // For request code 1001 with RESULT_OK, the callback name and JSON string from the
    	   // extras are combined into a call of the form callback('json') and run in the page. Any
    	   // other result code calls uf_iwebkey_cancel() in the page instead.
    	   if (requestCode == 1001) {
	    	    if (resultCode == RESULT_OK) {
					String strCallBack    = data.getStringExtra("M_TRANS_INPUT_RESULT_CALLBACK");
					String strJsonParam   = data.getStringExtra("M_TRANS_INPUT_RESULT");
					DevLog.devLog("jdoe", "strCallBack ::   " + strCallBack + "('" + strJsonParam + "')");
					DevLog.devLog("jdoe", " strCallback >> " + strCallBack);
					DevLog.devLog("jdoe", " strJsonParam >> " + strJsonParam);
					this.webView.callJavascript(strCallBack + "('" + strJsonParam + "')");
	    	        
	    	    } else {
	    	    	this.webView.callJavascript("uf_iwebkey_cancel()");
	    	    }
    	   }
    	}

	@Override
	public void onBackPressed() {
		// When history exists but the page is memberUrl, finish() is requested and goBack() still
		// runs. With no history, the screen closes and TutorialActivity opens.
		if (webView.canGoBack()) {
			// 최초화면에서 finish 처리
			if (webView.getUrl().equals(memberUrl)) {
				finish();
			}
			webView.goBack();
		} else {
			finish();
			Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cache and history are cleared before destroy(). After destroy() the webview must not be
		// used.
		webView.clearCache(true);
		webView.clearHistory();
		webView.destroy();
	}

	@Override
	public void onWebAction(Object obj) {

		// Only action code 2001 with _action_data is handled, and _action_data is itself a JSON
		// string parsed into a second object. A missing _action_code, _id or _passwd throws
		// JSONException, which is only printed.
		JSONObject jsonObj = (JSONObject)obj;
		if (jsonObj != null) {
			try {
				if (jsonObj.getString("_action_code").equals("2001")) {

					if(jsonObj.has("_action_data")) {

						JSONObject actionData = new JSONObject(jsonObj.getString("_action_data"));
						String id = actionData.getString("_id");
						String pwd = actionData.getString("_passwd");

						// Both id and password must be non-empty to continue. Neither value is put
						// into the LoginActivity intent.
						if (!id.equals("") && !pwd.equals("")) {
							Intent intent = new Intent(RegisterActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
						}

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onReceivedErrorAction(String errorDescription) {
		// Back presses and outside touches can't cancel this dialog. The "확인" button only closes
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.alert_info).setMessage(errorDescription).setCancelable(false).setNeutralButton("확인", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();

	}

	@Override
	public void onClick(View v) {
		// Only the left title icon responds, and it acts as a back press.
		if (v.getId() == R.id.iv_title1_left) {
			onBackPressed();
		}
		
	}

	@Override
	public void onWebViewTitleChange(String title, String type) {
		
		
		// Type "4" hides the title bar, and any other non-null type shows it. A null type leaves
		// the bar type and visibility unchanged, though the title is still set.
		if (type != null) {
    		if (type.equals("4")) {
    			titleBar.setTitleBarType(type);
    			titleBar.setVisibility(View.GONE);
    		} else {
    			titleBar.setTitleBarType(type);
    			titleBar.setVisibility(View.VISIBLE);
    		}
    	}			
		titleBar.setTitle(title);
	}
}
