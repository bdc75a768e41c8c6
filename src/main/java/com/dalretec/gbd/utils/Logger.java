/*
 * Writes info lines to the Android log under one tag, while setEnabled leaves logging on.
 */
package com.dalretec.gbd.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "gbd";
	private static boolean enabled = true;

	public static void setEnabled (boolean on) {
		enabled = on;
	}

	public static void log (String message) {
		if (enabled) Log.i(TAG, message);
	}
}
