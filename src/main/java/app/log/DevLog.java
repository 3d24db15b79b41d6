/*
 * Routes debug lines through the logger LoggerHolder.getLogger returns and error lines straight to
 * Android's Log; the one-argument form uses the tag DevLog.
 */
package app.log;

import android.util.Log;

public class DevLog {

	public static final String TAG = "DevLog";

	public static void devLog(String msg) {
		devLog(TAG, msg);
	}

	public static void devLog(String tag, String msg) {
		LoggerHolder.getLogger().debug(tag, msg);
	}

	public static void eLog(String tag, String msg) {
		Log.e(tag, msg);
	}
}
