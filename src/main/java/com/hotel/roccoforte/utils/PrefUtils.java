/*
 * Thin wrappers over the app's default SharedPreferences for strings and for dates. Dates are
 * stored as epoch milliseconds in a long, so saveDateToPrefs and getDateFromPrefs must be used as
 * a pair on the same key.
 */
package com.hotel.roccoforte.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class PrefUtils {

	public static void saveToPrefs(Context context, String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// apply updates memory at once and writes to disk in the background, so a read right after
		// already sees the value.
		prefs.edit().putString(key, value).apply();
	}

	public static String getFromPrefs(Context context, String key, String defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(key, defaultValue);
	}

	/**
	 * The key holds a long, so it must not be read back with getFromPrefs.
	 */
	public static void saveDateToPrefs(Context context, String key, long millis) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putLong(key, millis).apply();
	}

	/** A key that was never saved gives the epoch date. */
	public static Date getDateFromPrefs(Context context, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return new Date(prefs.getLong(key, 0));
	}
}
