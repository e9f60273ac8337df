/*
 * Checks whether the installed plug-in's versionCode is below BUNDLED_VERSION_CODE, and treats a
 * missing package as needing an install. With the value 1, a missing package or version 0 gives
 * true, and 1 or above gives false.
 */
package com.weldania.smsdk.utils;

import android.content.pm.PackageManager;

/**
 * 微信支付插件（com.weldania.x7xjoffi）的更新检测
 */
public class X7XjUpdata {
	/** assets 中 X7XJoffi.apk 的 versionCode，更换插件时一起修改 */
	private static final int BUNDLED_VERSION_CODE = 1;

	/**
	 * 已安装的插件比随 SDK 附带的旧时返回 true（需要重新安装）
	 */
	public static boolean isUpdata() {
		try {
			return UIUtilsSDK.getContext().getPackageManager()
					.getPackageInfo("com.weldania.x7xjoffi", 0).versionCode < BUNDLED_VERSION_CODE;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}
}
