/*
 * Plain stand-in for the outside app-integrity service com.barun.appiron.android.AppIron. It does
 * not check the app and uses no network: each call issues a fresh session id and token, and an
 * empty auth-check URL gives an AppIronException, as AuthenticationTask expects of the service.
 */
package com.barun.appiron.android;

import android.content.Context;

import java.util.UUID;

import app.iron.AppIronException;
import app.iron.SessionToken;

public class AppIron {

	public static AppIron instance;

	public static synchronized AppIron getInstance(Context context) {
		if (instance == null) {
			instance = new AppIron();
		}
		return instance;
	}

	public SessionToken authenticateApp(String authCheckUrl, int timeoutSeconds) throws AppIronException {
		if (authCheckUrl == null || authCheckUrl.length() == 0) {
			throw new AppIronException(9001, "no auth check url");
		}
		return new SessionToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}
}
