/*
 * Shows a form with name and ID-card fields and, when submit is tapped, posts them with the
 * member's mid to member/realname on a pooled worker thread. initLayout must run before
 * bindClickListeners, because the listener is attached to the button that initLayout looks up. A
 * zero errorno finishes the screen with RESULT_OK. Any other errorno toasts the server's errormsg,
 * and a network or JSON failure toasts a fixed message; both outcomes are posted back to the main
 * thread.
 */
package com.weldania.smsdk.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.manager.HttpRequestManager;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.OkHttpUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名认证（action 为 userIdentification_SelectLoginActivitySDK 时打开）：提交姓名与身份证号
 */
public class PayRecordActivitySDK extends BaseActivitySDK implements View.OnClickListener {
	private EditText nameEdit, idCardEdit;
	private Button submitButton;

	@Override
	public void initLayout() {
		setContentView(MResource.getIdByName(getApplicationContext(), "layout",
				"x7sdk_act_realname"));
		// Registering lets UIUtilsSDK.finishAll close this screen, and it sets the application
		// Context that OkHttpUtils later reads to build the request address.
		UIUtilsSDK.addActivity(this);
		nameEdit = findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "x7sdk_realname_name_et"));
		idCardEdit = findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "x7sdk_realname_idcard_et"));
		submitButton = findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "x7sdk_realname_submit_btn"));
	}

	@Override
	public void bindClickListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The fields are read on the main thread before the request is queued, so the worker never
		// touches the views. Both values are trimmed, so "  x " is sent as "x".
		final Map<String, String> params = new HashMap<String, String>();
		params.put("mid", MemberInfoManager.getInstance().member_data.mid);
		params.put("true_name", nameEdit.getText().toString().trim());
		params.put("id_card", idCardEdit.getText().toString().trim());
		HttpRequestManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject result = new JSONObject(new OkHttpUtils().post(
							"member/realname", params));
					// finish and the toasts are posted to the main-thread handler because this
					// code runs on a pool thread, not the UI thread.
					if (result.getInt("errorno") == 0) {
						UIUtilsSDK.getMainThreadHandler().post(new Runnable() {
							@Override
							public void run() {
								setResult(RESULT_OK);
								finish();
							}
						});
					} else {
						String msg = result.getString("errormsg");
						UIUtilsSDK.getMainThreadHandler().post(new ShowToastRunnable(
								PayRecordActivitySDK.this, msg));
					}
				} catch (Exception e) {
					LogUtils.e("实名认证出错：" + e);
					UIUtilsSDK.getMainThreadHandler().post(new ShowToastRunnable(
							PayRecordActivitySDK.this, "网络异常，请稍后再试"));
				}
			}
		});
	}
}
