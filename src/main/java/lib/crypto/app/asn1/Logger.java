/*
 * Sends debug-level messages to the Android log under one fixed tag.
 */
package lib.crypto.app.asn1;

import android.util.Log;

public class Logger {
	public static void log(String message) {
		Log.d("KSNative", message);
	}
}
