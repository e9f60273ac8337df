/*
 * Fetches the member's vouchers for a game price from coupon/list on a worker thread. The
 * response's data object goes to MoneyTicketDetailActivitySDK.showTickets on the main thread. The
 * form fields are fixed in the constructor, so a given instance always sends the same mid, appkey
 * and game_price.
 */
package com.weldania.smsdk.activity;

import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.OkHttpUtils;
import com.weldania.smsdk.utils.ToastUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取代金券列表（coupon/list）
 */
class TicketListCallback implements Runnable {
	private final MoneyTicketDetailActivitySDK activity;
	private final OkHttpUtils okHttpUtils;
	private final Map<String, String> params = new HashMap<String, String>();

	TicketListCallback(MoneyTicketDetailActivitySDK activity,
			OkHttpUtils okHttpUtils, String mid, String appkey, String gamePrice) {
		this.activity = activity;
		this.okHttpUtils = okHttpUtils;
		params.put("mid", mid);
		params.put("appkey", appkey);
		params.put("game_price", gamePrice);
	}

	@Override
	public void run() {
		try {
			final JSONObject result = new JSONObject(okHttpUtils.post("coupon/list", params));
			// The body is parsed on the worker, but errorno and data are read on the main thread.
			// A response that parses but lacks these keys is therefore only logged, while a
			// network error or unparsable body toasts the fixed message.
			UIUtilsSDK.getMainThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					try {
						if (result.getInt("errorno") == 0) {
							activity.showTickets(result.getJSONObject("data"));
						} else {
							ToastUtils.show(activity, result.getString("errormsg"));
						}
					} catch (Exception e) {
						LogUtils.e("代金券数据出错：" + e);
					}
				}
			});
		} catch (Exception e) {
			LogUtils.e("获取代金券出错：" + e);
			UIUtilsSDK.getMainThreadHandler().post(
					new ShowToastRunnable(activity, "网络异常，获取代金券失败"));
		}
	}
}
