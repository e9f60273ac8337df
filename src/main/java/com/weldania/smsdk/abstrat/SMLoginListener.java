/*
 * Callbacks the game implements. BaseActivitySDK.switchAccount calls onLogout.
 */
package com.weldania.smsdk.abstrat;

import com.weldania.smsdk.bean.SmallaccountBean;

/**
 * 游戏实现的登录回调：选中小号登录、切换账号
 */
public interface SMLoginListener {
	void onLoginSuccess(SmallaccountBean account);

	void onLogout();
}
