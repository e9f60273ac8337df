/*
 * Resolves a resource id by type and name in the app's own package; getIdentifier returns 0 when
 * nothing matches.
 */
package com.weldania.smsdk.app;

import android.content.Context;

/**
 * 按名称查找应用包中的资源
 */
public class MResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
