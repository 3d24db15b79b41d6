/*
 * Stand-in for the outside library class com.webcash.sws.pref.PreferenceDelegator: persistent
 * string preferences of the app, kept in one private SharedPreferences file. Written from its
 * callers (getInstance, get, put, contains); not the library's code.
 */
package com.webcash.sws.pref;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class PreferenceDelegator {

	public static final String PREF_NAME = "pref_delegator";

	public static PreferenceDelegator instance;

	public Context context;
	public SharedPreferences preferences;

	public PreferenceDelegator(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * One instance per application. An activity that is not attached yet (a field initialiser)
	 * gets the current instance without its context being read.
	 */
	public static synchronized PreferenceDelegator getInstance(Context context) {
		boolean attached = !(context instanceof ContextWrapper) || ((ContextWrapper) context).getBaseContext() != null;
		if (instance == null || (attached && context.getApplicationContext() != instance.context)) {
			instance = new PreferenceDelegator(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * "" when the key is absent.
	 */
	public String get(String key) {
		return preferences.getString(key, "");
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}
}
