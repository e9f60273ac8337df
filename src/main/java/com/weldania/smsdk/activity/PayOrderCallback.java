/*
 * Sends the pending order. It reads the activity's payInfo and the selected small account, logs
 * the parameters through the activity, then posts them. On success, the kefu object from data goes
 * to saveKefuInfo; any failure becomes a toast posted to the main thread.
 */
package com.weldania.smsdk.activity;

import com.weldania.smsdk.bean.PayInfo;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.OkHttpUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交订单（pay/order），返回的客服信息交给支付界面
 */
class PayOrderCallback implements Runnable {
	private final PrePayActivitySDK activity;
	private final OkHttpUtils okHttpUtils;
	private final String mid, appkey;

	PayOrderCallback(PrePayActivitySDK activity, OkHttpUtils okHttpUtils,
			String mid, String appkey) {
		this.activity = activity;
		this.okHttpUtils = okHttpUtils;
		this.mid = mid;
		this.appkey = appkey;
	}

	@Override
	public void run() {
		PayInfo payInfo = activity.payInfo;
		// select_smallaccount must be set before this runs. switchAccount sets it to null, and
		// then this line throws outside the try.
		String guid = MemberInfoManager.getInstance().select_smallaccount.guid;
		activity.logPayParams(appkey, mid, guid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", mid);
		params.put("appkey", appkey);
		params.put("guid", guid);
		// Every field is copied from payInfo as it is; a null field goes into the map as null.
		params.put("game_price", payInfo.game_price);
		params.put("extends_info_data", payInfo.extends_info_data);
		params.put("game_area", payInfo.game_area);
		params.put("game_level", payInfo.game_level);
		params.put("game_orderid", payInfo.game_orderid);
		params.put("game_role_id", payInfo.game_role_id);
		params.put("game_role_name", payInfo.game_role_name);
		params.put("game_sign", payInfo.game_sign);
		params.put("notify_id", payInfo.notify_id);
		params.put("subject", payInfo.subject);
		try {
			// A nonzero errorno shows errormsg. A success answer without data.kefu throws and ends
			// in the network-error toast.
			JSONObject result = new JSONObject(okHttpUtils.post("pay/order", params));
			if (result.getInt("errorno") == 0) {
				// saveKefuInfo is called on this thread, not posted, and receives the kefu JSON as
				// text.
				activity.saveKefuInfo(result.getJSONObject("data")
						.getJSONObject("kefu").toString());
			} else {
				final String msg = result.getString("errormsg");
				UIUtilsSDK.getMainThreadHandler().post(new ShowToastRunnable(activity, msg));
			}
		} catch (Exception e) {
			LogUtils.e("提交订单出错：" + e);
			UIUtilsSDK.getMainThreadHandler().post(
					new ShowToastRunnable(activity, "网络异常，订单提交失败"));
		}
	}
}
