/*
 * Reads the name when the button is clicked and runs the POST through HttpRequestManager. It then
 * posts either the new account or a toast back to the main handler. Only that main-thread step
 * touches the shared small-account list and finishes the screen.
 */
package com.weldania.smsdk.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.app.PlatformManager;
import com.weldania.smsdk.bean.SmallaccountBean;
import com.weldania.smsdk.manager.HttpRequestManager;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.OkHttpUtils;
import com.weldania.smsdk.utils.ToastUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建小号：服务器创建后加入会员的小号列表，关闭本界面
 */
public class CreateSmallHaoActivitySDK extends BaseActivitySDK implements View.OnClickListener {
	private EditText nameEdit;
	private Button createButton;

	@Override
	public void initLayout() {
		// BaseActivitySDK.initView calls this from onCreate, before bindClickListeners uses
		// createButton.
		setContentView(MResource.getIdByName(getApplicationContext(), "layout",
				"x7sdk_act_createsmallhao"));
		// Registered so that switchAccount's finishAll closes this screen too.
		UIUtilsSDK.addActivity(this);
		nameEdit = findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "x7sdk_create_name_et"));
		createButton = findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "x7sdk_create_btn"));
	}

	@Override
	public void bindClickListeners() {
		createButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The params are built on the main thread at click time. The name is trimmed of
		// surrounding spaces, and an empty name is sent as empty.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("mid", MemberInfoManager.getInstance().member_data.mid);
		params.put("appkey", PlatformManager.getInstance().getAppkey());
		params.put("name", nameEdit.getText().toString().trim());
		HttpRequestManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject result = new JSONObject(new OkHttpUtils().post(
							"smallaccount/create", params));
					if (result.getInt("errorno") == 0) {
						// Gson maps the data object onto SmallaccountBean field by field; any
						// field it lacks keeps its default.
						final SmallaccountBean bean = new Gson().fromJson(result
								.getJSONObject("data").toString(), SmallaccountBean.class);
						// The bean goes to the main thread because addSmallAccount changes the
						// shared list and finishes the activity.
						UIUtilsSDK.getMainThreadHandler().post(new Runnable() {
							@Override
							public void run() {
								addSmallAccount(bean);
							}
						});
					} else {
						String msg = result.getString("errormsg");
						UIUtilsSDK.getMainThreadHandler().post(new ShowToastRunnable(
								CreateSmallHaoActivitySDK.this, msg));
					}
				} catch (Exception e) {
					// A network failure, a Gson parse error or a missing errorno, data or errormsg
					// key all give the same network-error toast.
					LogUtils.e("创建小号出错：" + e);
					UIUtilsSDK.getMainThreadHandler().post(new ShowToastRunnable(
							CreateSmallHaoActivitySDK.this, "网络异常，请稍后再试"));
				}
			}
		});
	}

	private void addSmallAccount(SmallaccountBean bean) {
		// 选择小号界面显示的就是这个列表，回到它时 onResume 刷新
		MemberInfoManager.getInstance().smallaccount.add(bean);
		ToastUtils.show(this, "小号创建成功");
		closeActivity(this);
	}
}
