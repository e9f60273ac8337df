/*
 * Single shared instance whose getLoadDialog builds a new DialogLoadSDK on each call. It keeps no
 * reference, so the caller must show and dismiss it.
 */
package com.weldania.smsdk.utils;

import android.content.Context;

import com.weldania.smsdk.myview.DialogLoadSDK;

/**
 * 对话框工具
 */
public class DialogUtil {
	private static final DialogUtil instance = new DialogUtil();

	public static DialogUtil getInstance() {
		return instance;
	}

	public DialogLoadSDK getLoadDialog(Context context, int theme) {
		return new DialogLoadSDK(context, theme);
	}
}
