/*
 * Makes one request about the current member and acts on the answer. It shows the server's error,
 * prompts the user to finish verification, or logs in the small account at position. It reads and
 * writes the shared member_data in MemberInfoManager and reads the activity's list.
 */
package com.weldania.smsdk.activity;

import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.OkHttpUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名界面返回后向服务器查询实名状态（member/real），已实名则登录待处理的小号
 */
class ActivityResultRequestCallback implements Runnable {
	private final SelectLoginActivitySDK activity;
	private final OkHttpUtils okHttpUtils;
	private final int position;

	ActivityResultRequestCallback(SelectLoginActivitySDK activity,
			OkHttpUtils okHttpUtils, int position) {
		this.activity = activity;
		this.okHttpUtils = okHttpUtils;
		this.position = position;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		// mid is read from the shared member_data when run() executes, not when the task is made.
		params.put("mid", MemberInfoManager.getInstance().member_data.mid);
		try {
			JSONObject result = new JSONObject(okHttpUtils.post("member/real", params));
			// A nonzero errorno shows the server's errormsg and changes nothing.
			if (result.getInt("errorno") != 0) {
				activity.showToast(result.getString("errormsg"));
			} else if ("1".equals(result.getJSONObject("data").optString("is_real_user"))) {
				// The verified state is recorded in the shared member_data before any login is
				// tried, so it holds even when the position check below fails.
				MemberInfoManager.getInstance().member_data.is_real_user = "1";
				// 与界面的 selectSmallAccount 相同：位置有效时在主线程登录该小号
				if (activity.list != null && position >= 0 && position < activity.list.size()) {
					UIUtilsSDK.getMainThreadHandler().post(
							new SelectSmallAccountRunnable(activity, position));
				}
			} else {
				activity.showToast("请先完成实名认证");
			}
		} catch (Exception e) {
			// Any exception, from a network failure to a missing JSON key, ends in the same
			// network-error toast.
			LogUtils.e("查询实名状态出错：" + e);
			activity.showToast("网络异常，请稍后再试");
		}
	}
}
