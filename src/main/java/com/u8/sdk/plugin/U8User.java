/*
 * A singleton that keeps the user plug-in made from config key U8_User. It forwards login, account
 * switch, logout, exit and support queries to that plug-in.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;

/**
 * Wraps the user plug-in that the config names.
 */
public class U8User {
	private static U8User instance;
	private U8UserAdapter userPlugin;

	public static U8User getInstance() {
		if (instance == null) {
			instance = new U8User();
		}
		return instance;
	}

	public void init(Activity activity) {
		// A class that is not a U8UserAdapter makes this cast throw ClassCastException. init must
		// come before every other method.
		userPlugin = (U8UserAdapter) U8SDK.getInstance().createPlugin(activity, "U8_User");
	}

	public boolean isSupport(String method) {
		return userPlugin.isSupportMethod(method);
	}

	public void login() {
		userPlugin.login();
	}

	public void switchLogin() {
		userPlugin.switchLogin();
	}

	public void logout() {
		userPlugin.logout();
	}

	public void exit() {
		userPlugin.exit();
	}
}
