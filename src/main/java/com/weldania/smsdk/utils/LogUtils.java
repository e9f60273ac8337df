/*
 * Sends debug, error and info messages to Android's Log under the one tag x7sdk.
 */
package com.weldania.smsdk.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "x7sdk";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
