package com.obsanix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this install: made once and kept in SharedPreferences, so every call and every
 * restart gives the same one.
 */
public class UtilDeviceID {
	private static UtilDeviceID defaultInstance;

	public static UtilDeviceID getInstance() {
		if (defaultInstance == null) {
			defaultInstance = new UtilDeviceID();
		}
		return defaultInstance;
	}

	public String getUniqueID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("obsanix_device", Context.MODE_PRIVATE);
		String id = sp.getString("unique_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("unique_id", id).commit();
		}
		return id;
	}
}
