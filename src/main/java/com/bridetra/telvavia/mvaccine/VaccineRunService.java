/*
 * Runs a check every two seconds to see whether this app still has a task on screen, and shuts
 * down the MVaccine scan when it does not. Each tick reads up to five running tasks and compares
 * each task's top-activity package with this app's process name. If a task matches, the tick ends
 * and nothing happens until the next one. If none matches, the scanner is stopped, the timer is
 * cancelled and the service stops itself.
 */
package com.bridetra.telvavia.mvaccine;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.security.scan.MVaccineLauncher;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
public class VaccineRunService extends Service {

	public Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Drops any earlier timer so only one repeating check runs.
		if(timer != null){
			timer.cancel();
			timer.purge();
			timer = null;
		}

		timer = new Timer();

		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				//실행중인 테스크를 가져온다.
				ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
				String packageName = getApplicationInfo().processName;
				// Only the five most recent tasks are examined, so a match further down is not
				// seen.
				List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(5);
				Iterator<ActivityManager.RunningTaskInfo> iterator = runningTasks.iterator();
				ComponentName componentName = null;
				do
				{
					// Reached when every listed task was checked without a match, which includes
					// an empty list.
					if(!iterator.hasNext())
					{
						//앱이 종료되면  MVacccine을 중지해준다.
						MVaccineLauncher.finishSmartMedic(getApplicationContext());

						// 백신 검사를 종료합니다.
						timer.cancel();
						timer.purge();
						stopSelf();

						return;
					}

					ActivityManager.RunningTaskInfo runningTaskInfo = iterator.next();
					componentName = runningTaskInfo.topActivity;
				}
				while(!componentName.getPackageName().equals(packageName));
			}
		};
		// The first check runs at once and then repeats every 2000 ms.
		timer.schedule(timerTask, 0, 2000);
	}
}
