/*
 * Reports whether a package is installed: NameNotFoundException means it is absent. It needs the
 * Context that UIUtilsSDK gets from the first addActivity.
 */
package com.weldania.smsdk.utils;

import android.content.pm.PackageManager;

public class AppUtils {
	/** 该包名的应用是否已安装 */
	public static boolean isInstalled(String packageName) {
		try {
			UIUtilsSDK.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
