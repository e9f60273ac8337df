/*
 * Fills connectionText with the QQ, phone and hours from the activity's connectionInfo. It touches
 * a view, so it runs on the main thread, and connectionInfo must already be set.
 */
package com.weldania.smsdk.activity;

import com.weldania.smsdk.bean.ConnectionInfoBean;

/**
 * 在支付界面显示客服信息
 */
class KefuPostTask implements Runnable {
	private final PrePayActivitySDK activity;

	KefuPostTask(PrePayActivitySDK activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ConnectionInfoBean info = activity.connectionInfo;
		activity.connectionText.setText("客服QQ：" + info.qq + "\n客服电话："
				+ info.tel + "\n服务时间：" + info.time);
	}
}
