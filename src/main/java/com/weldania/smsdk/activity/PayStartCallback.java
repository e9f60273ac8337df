/*
 * Runs on a worker thread. It posts the pending order, the chosen pay way, the coupon and the
 * recharge amount to pay/start, then hands the outcome to the main thread. There it clears the
 * loading dialog and sets canPay back to true on every outcome. It then starts PayActivity for a
 * result when the pay way is "3", opens the returned pay_url with whatever app handles it, or
 * toasts the message. It reads PrePayActivitySDK's payInfo, payWay, couponId and rechargeAmount
 * fields, so these must be set before it is queued.
 */
package com.weldania.smsdk.activity;

import android.content.Intent;
import android.net.Uri;

import com.unionpay.uppay.PayActivity;
import com.weldania.smsdk.app.PlatformManager;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.OkHttpUtils;
import com.weldania.smsdk.utils.ToastUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道支付（pay/start），打开返回的支付页面；银联支付唤起银联支付插件，结果回到 onActivityResult
 */
class PayStartCallback implements Runnable {
	/**
	 * Request code sent with the PayActivity launch, so its result can be told apart from other
	 * requests.
	 */
	private static final int REQUEST_UNIONPAY = 10;
	private final PrePayActivitySDK activity;
	private final OkHttpUtils okHttpUtils;

	PayStartCallback(PrePayActivitySDK activity, OkHttpUtils okHttpUtils) {
		this.activity = activity;
		this.okHttpUtils = okHttpUtils;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", MemberInfoManager.getInstance().member_data.mid);
		params.put("appkey", PlatformManager.getInstance().getAppkey());
		params.put("game_orderid", activity.payInfo.game_orderid);
		params.put("pay_way", activity.payWay);
		params.put("coupon_id", activity.couponId);
		params.put("recharge_amount", String.valueOf(activity.rechargeAmount));
		// url stays null unless errorno is 0, and the main-thread branch tests exactly that. msg
		// holds errormsg even on success, but it is shown only when url is null. A missing
		// errormsg or pay_url throws, and the network message is used instead.
		String url = null, amount = null, msg;
		try {
			JSONObject result = new JSONObject(okHttpUtils.post("pay/start", params));
			msg = result.getString("errormsg");
			if (result.getInt("errorno") == 0) {
				JSONObject data = result.getJSONObject("data");
				url = data.getString("pay_url");
				amount = data.optString("amount");
			}
		} catch (Exception e) {
			LogUtils.e("发起支付出错：" + e);
			msg = "网络异常，请稍后再试";
		}
		// These are final copies so the anonymous Runnable can capture them.
		final String payUrl = url, payAmount = amount, errorMsg = msg;
		UIUtilsSDK.getMainThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				activity.dismissLoadDialog();
				activity.canPay = true;
				// Pay way "3" with a URL goes to PayActivity; any other pay way with a URL opens a
				// view intent; no URL means a toast.
				if (payUrl != null && "3".equals(activity.payWay)) {
					activity.startActivityForResult(new Intent(activity, PayActivity.class)
							.putExtra("pay_url", payUrl).putExtra("amount", payAmount), REQUEST_UNIONPAY);
				} else if (payUrl != null) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
				} else {
					ToastUtils.show(activity, errorMsg);
				}
			}
		});
	}
}
