/*
 * Tracks opened SDK activities so that finishAll can close them all at once. It also keeps the
 * application Context from the most recently added activity for code that has no activity at hand.
 */
package com.weldania.smsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 SDK 界面和应用 Context，提供主线程 Handler
 */
public class UIUtilsSDK {
	private static final List<Activity> activities = new ArrayList<Activity>();
	private static Context context;

	/**
	 * context is null until the first addActivity, so OkHttpUtils, MqttUtils and AppUtils need an
	 * SDK screen to have opened first.
	 */
	public static void addActivity(Activity activity) {
		context = activity.getApplicationContext();
		activities.add(activity);
	}

	/** 关闭所有 SDK 界面 */
	public static void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	public static Handler getMainThreadHandler() {
		// Creates a new Handler on every call, each bound to the main Looper, so posts from any
		// thread run on the UI thread.
		return new Handler(Looper.getMainLooper());
	}

	public static Context getContext() {
		return context;
	}
}
