package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.obsanix.sdkmjoywrapper.MJOYSdkWrapperForJava;
import com.obsanix.util.ApkUpdate;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8SDKJniCall;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;

import org.json.JSONObject;

/**
 * The game's host activity: starts the U8 layer and the game bridges, and passes its lifecycle to
 * U8SDK. The engine's own view and classes are not part of this build.
 */
public class AppActivity extends Activity {
	public static AppActivity s_instance;

	public static AppActivity getInstance() {
		return s_instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_instance = this;
		U8SDK.getInstance().init(this);
		U8SDKJniCall.init(this);
		MJOYSdkWrapperForJava.initSDK(this);
		ApkUpdate.getInstance().setContext(this);
	}

	// The game calls these from its own thread; the plug-ins work on the UI thread.
	public void login(JSONObject data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().login();
			}
		});
	}

	public void switchLogin(JSONObject data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().switchLogin();
			}
		});
	}

	/**
	 * data holds the keys MJOYSdkWrapperForJava.u8Pay writes; only those the pay plug-in reads are
	 * taken.
	 */
	public void pay(JSONObject data) {
		final PayParams params = new PayParams();
		params.setProductId(data.optString("productId"));
		params.setPrice(data.optInt("price"));
		params.setServerId(data.optString("serverId"));
		params.setRoleId(data.optString("roleId"));
		params.setRoleName(data.optString("roleName"));
		params.setExtension(data.optString("extension"));
		params.setSpendType(data.optString("spendType"));
		params.gameId = data.optString("gameId");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				U8Pay.getInstance().pay(params);
			}
		});
	}

	public int getCurrChannel() {
		return U8SDK.getInstance().getCurrChannel();
	}

	@Override
	protected void onStart() {
		super.onStart();
		U8SDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		U8SDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		U8SDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		U8SDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		U8SDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		U8SDK.getInstance().onDestroy();
	}

	@Override
	public void onBackPressed() {
		U8SDK.getInstance().onBackPressed();
		super.onBackPressed();
	}
}
