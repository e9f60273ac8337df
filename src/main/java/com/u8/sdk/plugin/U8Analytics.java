/*
 * A lazily made singleton that holds the analytics plug-in init gets from U8SDK.createPlugin under
 * U8_Analytics. Every other method passes its arguments straight to that plug-in.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.IAnalytics;
import com.u8.sdk.U8SDK;

/**
 * Wraps the analytics plug-in that the config names.
 */
public class U8Analytics {
	private static U8Analytics instance;
	private IAnalytics analyticsPlugin;

	public static U8Analytics getInstance() {
		if (instance == null) {
			instance = new U8Analytics();
		}
		return instance;
	}

	public void init(Activity activity) {
		// init must run before any other method, because each of them uses analyticsPlugin
		// directly. A null from createPlugin is stored as it is.
		analyticsPlugin = (IAnalytics) U8SDK.getInstance().createPlugin(activity, "U8_Analytics");
	}

	public void shareLine(String title, String content, String url) {
		analyticsPlugin.shareLine(title, content, url);
	}

	public void shareFacebook(String title, String content, String url) {
		analyticsPlugin.shareFacebook(title, content, url);
	}

	public void appComment() {
		analyticsPlugin.appComment();
	}

	public void submitRoleInfo(String roleInfo) {
		analyticsPlugin.submitRoleInfo(roleInfo);
	}

	public void submitPaySuccessPrice(String price) {
		analyticsPlugin.submitPaySuccessPrice(price);
	}
}
