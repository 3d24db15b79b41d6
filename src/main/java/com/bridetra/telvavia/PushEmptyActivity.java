/*
 * Entry screen for a push notification that shows nothing of its own. It looks at the activity
 * count of the first running task and either just closes or starts IntroActivity before closing.
 */
package com.bridetra.telvavia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.log.DevLog;
import app.ui.AlertHelper;

import java.util.List;

/**
 * <PRE>
 * 푸시 수신 시 앱 진입용 액티비티
 * </PRE>
 *
 */
public class PushEmptyActivity extends AppCompatActivity {
	/**
	 * Hands super a context wrapped by ViewPumpContextWrapper rather than the raw base context.
	 */
	@Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
        	
        	ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        	// Only the first of up to five reported tasks is read. If the list is empty,
        	// list.get(0) throws, and the catch shows the error dialog instead of routing.
        	List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(5);
            int appCount = list.get(0).numRunning;
            DevLog.devLog("Push", "list.get(0).baseActivity : " + list.get(0).baseActivity);
            DevLog.devLog("Push", "list.get(0).topActivity : " + list.get(0).topActivity);
            DevLog.devLog("Push", "list.get(0).numActivities : " + list.get(0).numActivities);
            DevLog.devLog("Push", "list.get(0).baseActivity : " + list.get(0).numRunning);
        	
	        // 앱이 이미 실행 중이면 이 화면만 닫고, 아니면 인트로부터 시작
	        if (appCount > 1) {
	            finish();
	        } else {
	        	// With one activity or none running (for example numRunning 1), the app starts
	        	// fresh from IntroActivity. CLEAR_TOP removes any activities above an existing
	        	// IntroActivity in the task.
	        	Intent i = new Intent(this, IntroActivity.class);
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(i);
	        }
	        // Reached on both branches, so this screen closes whether or not IntroActivity was
	        // started.
	        finish();
        } catch (Exception e) {
        	AlertHelper.showError(this, "오류가 발생하였습니다", e);
        }
    }

}
