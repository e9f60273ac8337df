/*
 * Posts version_code, gid and type to market/jump once and only logs the answer or the error;
 * nothing is shown to the user.
 */
package com.weldania.smsdk.activity;

import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 市场跳转请求（market/jump），记录服务器的回答
 */
class JumpRequestCallback implements Runnable {
	private final OkHttpUtils okHttpUtils;
	/**
	 * Filled in the constructor, so the values are fixed when the task is made, not when it runs.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	JumpRequestCallback(SelectLoginActivitySDK activity, OkHttpUtils okHttpUtils,
			String versionCode, String gid, String type) {
		this.okHttpUtils = okHttpUtils;
		params.put("version_code", versionCode);
		params.put("gid", gid);
		params.put("type", type);
	}

	@Override
	public void run() {
		try {
			LogUtils.d("market/jump：" + okHttpUtils.post("market/jump", params));
		} catch (Exception e) {
			LogUtils.e("市场跳转请求出错：" + e);
		}
	}
}
