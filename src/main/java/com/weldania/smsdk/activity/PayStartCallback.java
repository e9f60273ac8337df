package com.weldania.smsdk.activity;

import android.content.Intent;
import android.net.Uri;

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
 * 渠道支付（pay/start），打开返回的支付页面
 */
class PayStartCallback implements Runnable {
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
		String url = null, msg;
		try {
			JSONObject result = new JSONObject(okHttpUtils.post("pay/start", params));
			msg = result.getString("errormsg");
			if (result.getInt("errorno") == 0) {
				url = result.getJSONObject("data").getString("pay_url");
			}
		} catch (Exception e) {
			LogUtils.e("发起支付出错：" + e);
			msg = "网络异常，请稍后再试";
		}
		final String payUrl = url, errorMsg = msg;
		UIUtilsSDK.getMainThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				activity.dismissLoadDialog();
				activity.canPay = true;
				if (payUrl != null) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
				} else {
					ToastUtils.show(activity, errorMsg);
				}
			}
		});
	}
}
