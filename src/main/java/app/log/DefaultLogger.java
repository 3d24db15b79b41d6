/*
 * Sends info and debug messages to Android's Log and returns Log's result, the number of bytes
 * written.
 */
package app.log;

import android.util.Log;

public class DefaultLogger implements Logger {

	@Override
	public int info(String tag, String msg) {
		return Log.i(tag, msg);
	}

	@Override
	public int debug(String tag, String msg) {
		return Log.d(tag, msg);
	}
}
