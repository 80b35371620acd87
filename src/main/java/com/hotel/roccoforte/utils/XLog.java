/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.hotel.roccoforte.utils;

import android.util.Log;

public class XLog {

	private static final String TAG = "XLog";

	public static void debug(String message) {
		Log.d(TAG, message);
	}
}
