/*
 * Receives a broadcast that carries an integer code extra and logs that code. For the codes 1000,
 * 1010 and 1100 it logs one extra fixed message each. MainActivity registers it for an action
 * built from the package name.
 */
package com.WellaVik.mVaccine.b2b2c.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.ResourceNameResolver;
import app.util.TraceLog;

public final class CodeReceiver extends BroadcastReceiver {
	public CodeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getData();
		intent.getStringExtra(TraceLog.decodeXor(""));
		// If the extra is absent the code falls back to 0, which goes to the default branch and
		// logs nothing more.
		int code = intent.getIntExtra(ResourceNameResolver.decodeString(""), 0);
		Log.e(TraceLog.decodeXor(""), ResourceNameResolver.decodeString("") + code);

		switch (code) {
		case 1000:
			Log.e(TraceLog.decodeXor(""), ResourceNameResolver.decodeString(""));
			break;
		case 1010:
			Log.e(TraceLog.decodeXor(""), ResourceNameResolver.decodeString(""));
			break;
		case 1100:
			Log.e(TraceLog.decodeXor(""), ResourceNameResolver.decodeString(""));
			break;
		default:
			break;
		}
	}
}
