/*
 * Holds, in one process-wide instance, what the game hands to the SDK: the login and pay
 * listeners, the current PayInfo, the appkey and the product subject. Every field starts null and
 * is filled only by its setter, so each must be set before an SDK screen reads it. UPPAyResult
 * turns the pay plug-in's result intent into one call on the pay listener.
 */
package com.weldania.smsdk.app;

import android.content.Intent;

import com.weldania.smsdk.abstrat.SMLoginListener;
import com.weldania.smsdk.abstrat.SMPayListener;
import com.weldania.smsdk.bean.PayInfo;
import com.weldania.smsdk.utils.LogUtils;

/**
 * 游戏交给 SDK 的回调、订单信息、appkey 与商品名
 */
public class PlatformManager {
	private static final PlatformManager instance = new PlatformManager();
	private SMLoginListener loginListener;
	private SMPayListener payListener;
	private PayInfo payInfo;
	private String appkey;
	private String gamesubject;

	public static PlatformManager getInstance() {
		return instance;
	}

	public SMLoginListener getSMLoginListener() {
		return loginListener;
	}

	public void setSMLoginListener(SMLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public SMPayListener getPayListener() {
		return payListener;
	}

	public void setPayListener(SMPayListener payListener) {
		this.payListener = payListener;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getGamesubject() {
		return gamesubject;
	}

	public void setGamesubject(String gamesubject) {
		this.gamesubject = gamesubject;
	}

	/** 隐藏悬浮窗：本 SDK 没有悬浮窗，只记录 */
	public void hintFloat() {
		LogUtils.d("hintFloat");
	}

	/** 银联支付结果：pay_result 为 success / fail / cancel */
	public void UPPAyResult(Intent data) {
		// A null intent reports nothing at all to the listener.
		if (data == null) {
			return;
		}
		// The match is exact and case-sensitive. "success" calls onPaySuccess, while "SUCCESS", an
		// unknown word or a missing extra calls nothing. A recognised result needs the pay
		// listener to be set.
		String result = data.getStringExtra("pay_result");
		if ("success".equals(result)) {
			payListener.onPaySuccess("支付成功");
		} else if ("fail".equals(result)) {
			payListener.onPayFailed("支付失败");
		} else if ("cancel".equals(result)) {
			payListener.onPayCancell("用户取消了支付");
		}
	}
}
