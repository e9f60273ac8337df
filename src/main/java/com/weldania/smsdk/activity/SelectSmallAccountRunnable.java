/*
 * Logs in with the sub-account at a given list position. It stores that account as
 * MemberInfoManager's selection, reports it to the game's SMLoginListener, and closes every
 * registered SDK screen. position indexes SelectLoginActivitySDK.list.
 */
package com.weldania.smsdk.activity;

import com.weldania.smsdk.app.PlatformManager;
import com.weldania.smsdk.bean.SmallaccountBean;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.utils.LogUtils;
import com.weldania.smsdk.utils.UIUtilsSDK;

/**
 * 用选中的小号登录：记下小号，交给游戏的登录回调，关闭 SDK 界面
 */
class SelectSmallAccountRunnable implements Runnable {
	private final SelectLoginActivitySDK activity;
	private final int position;

	SelectSmallAccountRunnable(SelectLoginActivitySDK activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		// An out-of-range position throws IndexOutOfBoundsException here, before any state
		// changes.
		SmallaccountBean bean = activity.list.get(position);
		MemberInfoManager.getInstance().select_smallaccount = bean;
		LogUtils.d("小号登录：" + bean.guid);
		// The game must have set a login listener on PlatformManager first, because the getter
		// returns it as stored.
		PlatformManager.getInstance().getSMLoginListener().onLoginSuccess(bean);
		UIUtilsSDK.finishAll();
	}
}
