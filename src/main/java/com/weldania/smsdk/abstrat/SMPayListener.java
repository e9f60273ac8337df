/*
 * The three outcomes the game hears about; PayPasswordCallback calls onPaySuccess.
 */
package com.weldania.smsdk.abstrat;

/**
 * 游戏实现的支付回调
 */
public interface SMPayListener {
	void onPaySuccess(String msg);

	void onPayFailed(String msg);

	void onPayCancell(String msg);
}
