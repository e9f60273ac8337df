/*
 * Pays the current order from the wallet, using the typed password and the activity's couponId.
 * The result is reported on the main thread. Success tells the game and closes the pay screen.
 * Failure shows a toast and sets the activity's canPay flag again so the user can retry.
 */
package com.weldania.smsdk.activity;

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
 * 钱包支付（pay/wallet）
 */
class PayPasswordCallback implements Runnable {
	private final PrePayActivitySDK activity;
	private final OkHttpUtils okHttpUtils;
	private final String password;

	PayPasswordCallback(PrePayActivitySDK activity, OkHttpUtils okHttpUtils,
			String password) {
		this.activity = activity;
		this.okHttpUtils = okHttpUtils;
		this.password = password;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", MemberInfoManager.getInstance().member_data.mid);
		params.put("appkey", PlatformManager.getInstance().getAppkey());
		params.put("game_orderid", activity.payInfo.game_orderid);
		params.put("coupon_id", activity.couponId);
		params.put("pay_pwd", password);
		boolean paid = false;
		String msg;
		try {
			JSONObject result = new JSONObject(okHttpUtils.post("pay/wallet", params));
			// paid is set before errormsg is read. So an answer with errorno 0 but no errormsg
			// still counts as paid, with the network-error text left in msg.
			paid = result.getInt("errorno") == 0;
			msg = result.getString("errormsg");
		} catch (Exception e) {
			LogUtils.e("钱包支付出错：" + e);
			msg = "网络异常，请稍后再试";
		}
		// Copied into final locals so the main-thread Runnable can capture them.
		final boolean success = paid;
		final String errorMsg = msg;
		UIUtilsSDK.getMainThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					activity.payListener.onPaySuccess("钱包支付成功");
					activity.closeActivity(activity);
				} else {
					ToastUtils.show(activity, errorMsg);
					// Reset only on failure; on success the screen closes instead.
					activity.canPay = true;
				}
			}
		});
	}
}
