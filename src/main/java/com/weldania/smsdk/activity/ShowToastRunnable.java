/*
 * Wraps a short Toast in a Runnable so that worker threads can post it to the main-thread handler.
 * The activity and message are fixed when it is built.
 */
package com.weldania.smsdk.activity;

import android.app.Activity;

import com.weldania.smsdk.utils.ToastUtils;

/**
 * 在主线程显示提示
 */
class ShowToastRunnable implements Runnable {
	private final Activity activity;
	private final String msg;

	ShowToastRunnable(Activity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void run() {
		ToastUtils.show(activity, msg);
	}
}
