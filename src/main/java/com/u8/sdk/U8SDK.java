/*
 * Holds one lazily made instance, shared by U8Application, the plug-in wrappers and the host
 * activity. The order of calls matters: onAppAttachBaseContext must run first, because it reads
 * the config into sdkParams and makes the channel's IApplicationListener. Later, init(activity)
 * uses that config to make the user, pay and analytics plug-ins by reflection. Application calls
 * go to the listener and activity lifecycle calls go to the registered ActivityCallbackAdapter,
 * and each is skipped while its target is null. The class also runs work on the main thread and
 * keeps at most one loading dialog.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.u8.sdk.plugin.U8Analytics;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.BMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Channel-neutral core: reads the shipped config, makes the plug-ins it names and passes the
 * Application and host activity calls on to the channel.
 */
public class U8SDK {
	private static final String TAG = "U8SDK";
	private static final String CONFIG_FILE = "developer_config.properties";
	/**
	 * Made on the first getInstance call and kept for the life of the process.
	 */
	private static U8SDK instance;

	private Application application;
	private SDKParams sdkParams;
	private IApplicationListener applicationListener;
	private ActivityCallbackAdapter activityCallback;
	/**
	 * The loading dialog now shown, or null. loadProgressBar replaces it and removeProgressBar
	 * clears it.
	 */
	private Dialog progressBar;

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	private static SDKParams readParams(Context context) {
		Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			// If the file is missing or cannot be read, the error is only logged. sdkParams is
			// then empty, and every getString on it returns null.
			props.load(in);
			in.close();
		} catch (IOException e) {
			Log.e(TAG, "config " + CONFIG_FILE + " not read", e);
		}
		return new SDKParams(props);
	}

	/**
	 * Makes the plug-in whose class the config names under key, through its (Activity) constructor.
	 */
	public Object createPlugin(Activity activity, String key) {
		String name = sdkParams.getString(key);
		try {
			// The named class needs a public constructor that takes a single Activity. That
			// constructor runs here, so any channel setup inside it happens during this call.
			Object plugin = Class.forName(name).getConstructor(Activity.class).newInstance(activity);
			Log.d(TAG, "plug-in created: " + name);
			return plugin;
		} catch (Exception e) {
			Log.e(TAG, "plug-in " + key + " (" + name + ") not created", e);
			// Any failure is logged and gives null, including a missing key, since
			// Class.forName(null) throws. The wrappers store that null as their plug-in.
			return null;
		}
	}

	public void onAppAttachBaseContext(Application application, Context base) {
		this.application = application;
		// This is the earliest Application callback, so sdkParams is set before onAppCreate or
		// init reads it.
		sdkParams = readParams(base);
		String name = sdkParams.getString("U8_Application");
		try {
			// U8_Application must name a class that has a no-argument constructor and implements
			// IApplicationListener.
			applicationListener = (IApplicationListener) Class.forName(name).newInstance();
		} catch (Exception e) {
			Log.e(TAG, "application listener " + name + " not created", e);
			// On failure the listener stays null, and onAppCreate and onAppConfigurationChanged
			// then do nothing.
			return;
		}
		applicationListener.onProxyAttachBaseContext(base);
	}

	public void onAppCreate() {
		if (applicationListener != null) {
			applicationListener.onProxyCreate();
		}
	}

	public void onAppConfigurationChanged(Configuration newConfig) {
		if (applicationListener != null) {
			applicationListener.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * Makes the channel's plug-ins for this activity from the config U8Application read. The user
	 * plug-in's constructor initialises the channel SDK.
	 */
	public void init(Activity activity) {
		// Needs sdkParams, which onAppAttachBaseContext sets, to be non-null before this runs.
		Log.d(TAG, "config read: AppID " + sdkParams.getString("AppID") + ", channel "
				+ sdkParams.getString("U8_ChannelName") + " " + sdkParams.getString("U8_Channel"));
		// Each wrapper asks createPlugin for the class under its own key: U8_User, U8_Pay and
		// U8_Analytics.
		U8User.getInstance().init(activity);
		U8Pay.getInstance().init(activity);
		U8Analytics.getInstance().init(activity);
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public int getCurrChannel() {
		// Parses U8_Channel after trimming it; a missing or non-numeric value throws from
		// SDKParams.getInt.
		return sdkParams.getInt("U8_Channel");
	}

	public Application getApplication() {
		return application;
	}

	public void runOnMainThread(Runnable runnable) {
		// On the main thread the runnable runs at once. From any other thread it is queued on the
		// main looper, and the caller does not wait for it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	public void loadProgressBar(Activity activity) {
		// Any dialog already shown is dismissed first, so progressBar never holds more than one.
		removeProgressBar();
		progressBar = BMUtils.createLoadingDialog(activity);
		progressBar.show();
	}

	public void removeProgressBar() {
		if (progressBar != null) {
			progressBar.dismiss();
			progressBar = null;
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		activityCallback = callback;
	}

	// The game's native side takes these two; it is not part of this build, so they are logged.
	public void onLoginResult(String result) {
		Log.d(TAG, "onLoginResult " + result);
	}

	public void onLogout() {
		Log.d(TAG, "onLogout");
	}

	public void onStart() {
		// Each lifecycle method here does nothing until setActivityCallback supplies a callback.
		// Passing null there turns them off again.
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}
}
