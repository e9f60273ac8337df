package com.weldania.smsdk.activity;

import com.weldania.smsdk.utils.ToastUtils;

/**
 * 在主线程显示提示
 */
class ShowToastRunnable implements Runnable {
	private final SelectLoginActivitySDK activity;
	private final String msg;

	ShowToastRunnable(SelectLoginActivitySDK activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void run() {
		ToastUtils.show(activity, msg);
	}
}
