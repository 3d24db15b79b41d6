/*
 * Shows a push message as a popup that can appear over the lock screen, built from the push Bundle
 * held by BizApplication. onCreate reads the first "|"-separated token of the CONTROL_CD value to
 * choose a layout: code "01" gets the transaction layout, and any other code gets the generic
 * message layout. bindPushData then parses the same value again to fill the views and attach the
 * buttons. controlCode is shared state, and bindPushData's view lookups assume the matching layout
 * is already set.
 */
package com.bridetra.telvavia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.state.PushKeys;
import app.text.format.TextFormats;

import app.ui.AlertHelper;
import app.log.DevLog;

import com.bridetra.telvavia.common.BizApplication;
import com.bridetra.telvavia.fcm.FCMMessagingService;
import com.webcash.sws.pref.PreferenceDelegator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * <PRE>
 * 푸시팝업용 액티비티
 * </PRE>
 *
 */
public class PushPopupActivity extends AppCompatActivity {
	/**
	 * First token of CONTROL_CD. It decides the layout, which tokens are parsed and whether the
	 * delete button is wired.
	 */
	public String controlCode;

	/**
	 * Filled only for code "01", from the later tokens of CONTROL_CD.
	 */
	public String name;
	public String amount;
	public String date;
	/**
	 * Comma-formatted amount ending in "원", with "-" in front when sign is not "1".
	 */
	public String displayAmount;
	public String sign;
	public String returnAmount;

	/**
	 * Removes the notification posted under FCMMessagingService.NOTI_ID, so it is gone once the
	 * user continues into the app.
	 */
	public static void cancelNotification(Context ctx) {
	    NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	    notificationManager.cancel(FCMMessagingService.NOTI_ID);
	}

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        	List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(5);
            int appCount = list.get(0).numRunning;
	        // finish() only schedules closing, and execution goes on below. The popup is still
	        // laid out and bound even when the first task already runs more than one activity.
	        if (appCount > 1) {
	            finish();
	        }

	        BizApplication app = (BizApplication) getApplication();
	        // If CONTROL_CD has no value, toString() throws, and the catch below shows the error
	        // dialog.
	        String controlData = app.getGCMBundle().get(PushKeys.CONTROL_CD).toString();

			StringTokenizer st = new StringTokenizer(controlData, "|");

			controlCode = st.nextToken().trim();
			if (controlCode.equals("01")) {
				setContentView(R.layout.a010_9_1);
			} else {
				setContentView(R.layout.comm_push_activity);
			}

	        // Lets the popup appear over the keyguard, dismiss a non-secure keyguard and turn the
	        // screen on.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

	        Bundle bundle = app.getGCMBundle();

	        bindPushData(bundle);
        } catch (Exception e) {
        	AlertHelper.showError(this, "오류가 발생하였습니다", e);
        }
    }
    /**
     * For code "01", CONTROL_CD is read as code|unused|date|name|amount|sign|optional return
     * amount. Listeners are attached after the try, so they are set even when parsing fails. This
     * must run after setContentView because it looks views up by id.
     */
    public final void bindPushData(Bundle bundle) {
    	try {
    		String returnText = "";
	    	PreferenceDelegator pref = PreferenceDelegator.getInstance(this);
	        // When the stored SCREEN value is "OFF", the popup root gets the text_color4
	        // background. The root id depends on the layout chosen in onCreate.
	        if(pref.get("SCREEN").equals("OFF")) {
	        	DevLog.devLog("Push", "Screen OFF");
	        	View main = null;
	    		if (controlCode.equals("01")) {
	    			main = findViewById(R.id.fl_main_popup);
	        		main.setBackgroundColor(getResources().getColor(R.color.text_color4));
	        	} else {
	        		main = findViewById(R.id.fl_toast);
	        		main.setBackgroundColor(getResources().getColor(R.color.text_color4));
	        	}

	        }

	        DevLog.devLog("Push", "Bundle: " + bundle);
			String controlData = bundle.get(PushKeys.CONTROL_CD).toString();
			StringTokenizer st = new StringTokenizer(controlData, "|");
				controlCode = st.nextToken().trim();
				if (controlCode.equals("01")) {
					// 유지 시간 토큰은 사용하지 않음
					st.nextToken().trim();
					date = st.nextToken().trim();
					date = TextFormats.formatDateFromString(date);
					name = st.nextToken().trim();
					amount = st.nextToken().trim();
					sign = st.nextToken().trim();

					try {
						// The return amount token is optional. A missing token becomes "", which
						// later hides the return line.
						returnAmount = st.nextToken().trim();

					} catch (NoSuchElementException e) {
						returnAmount = "";
					}

					// An amount that already contains "원" is only comma-formatted. Otherwise "원"
					// is added after formatting.
					if (amount.contains("원")) {
						displayAmount = TextFormats.getCommaFormat(amount);
					} else {
						displayAmount = TextFormats.getCommaFormat(amount) + "원";
					}

					TextView tvDate = findViewById(R.id.tv_push_date);
					TextView tvName = findViewById(R.id.tv_push_name);
					TextView tvAmount = findViewById(R.id.tv_push_amount);
					TextView tvReturnAmount = findViewById(R.id.tv_push_return_amt);

					// Any sign other than "1" marks the amount negative. For example, sign "2"
					// puts "-" before the formatted amount.
					if (!sign.equals("1")) {
						displayAmount = "-" + displayAmount;
					}

					// A return amount of "" or "0" hides the line. Any other value is
					// comma-formatted into the A010_9_1_6 string with "원" appended.
					if (returnAmount.equals("") || returnAmount.equals("0")) {
						tvReturnAmount.setVisibility(View.GONE);
					} else {
						returnText = getString(R.string.A010_9_1_6, TextFormats.getCommaFormat(returnAmount)) + "원";
						tvReturnAmount.setVisibility(View.VISIBLE);
					}

					tvDate.setText(date);
					tvName.setText(name);
					tvAmount.setText(displayAmount);
					tvReturnAmount.setText(returnText);

				} else {
	                // Other codes show DISPLAY_MESSAGE unchanged. If it is missing, toString()
	                // throws here, the error is only printed and the text stays empty.
	                String displayMessage = bundle.getString(PushKeys.DISPLAY_MESSAGE).toString();
	                TextView tvPushContents = ((TextView)findViewById(R.id.tv_PushMessage));
	        		tvPushContents.setText(displayMessage);

				}

    	} catch (Exception e) {
    		// Parse errors are only printed, so the button wiring below still runs.
    		e.printStackTrace();
    	}
    	findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the notification, opens IntroActivity with CLEAR_TOP, and then closes
					// the popup.
					cancelNotification(PushPopupActivity.this);
	        		Intent i = new Intent(PushPopupActivity.this, IntroActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(i);
					finish();
				}
			});
    		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				finish();
    			}
    		});


			// The delete button is wired only for code "01", the a010_9_1 layout.
			if (controlCode.equals("01")) {
				findViewById(R.id.btn_pop_up_delete).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}

    }

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
    
}
