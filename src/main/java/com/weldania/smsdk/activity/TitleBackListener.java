/*
 * On a click, reports a cancelled payment with a fixed message to the game's pay listener, then
 * closes the activity through closeActivity.
 */
package com.weldania.smsdk.activity;

import android.view.View;

import com.weldania.smsdk.app.PlatformManager;

/**
 * 标题栏返回：与返回键一样取消支付
 */
class TitleBackListener implements View.OnClickListener {
	private final PrePayActivitySDK activity;

	TitleBackListener(PrePayActivitySDK activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PlatformManager.getInstance().getPayListener()
				.onPayCancell("用户点击了返回按钮，取消了支付");
		activity.closeActivity(activity);
	}
}
