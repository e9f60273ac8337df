/*
 * Analytics and sharing calls that a channel's analytics plug-in must answer. U8Analytics makes
 * one through U8SDK.createPlugin from config key U8_Analytics, then passes its share, comment,
 * role-info and paid-price calls straight on.
 */
package com.u8.sdk;

public interface IAnalytics {
	/**
	 * Lets a caller ask, by method name, whether the plug-in handles that call.
	 */
	public boolean isSupportMethod(String methodName);

	public void startLevel(String level);

	public void failLevel(String level);

	public void finishLevel(String level);

	public void startTask(String task, String desc);

	public void failTask(String task);

	public void finishTask(String task);

	public void pay(double amount, int type);

	public void buy(String item, int itemCount, double itemPrice);

	public void use(String item, int itemCount, double itemPrice);

	public void bonus(String item, int itemCount, double itemPrice, int type);

	public void login(String userID);

	public void logout();

	public void levelup(int level);

	public void submitRoleInfo(String data);

	public void appComment();

	public void shareLine(String content, String title, String desc);

	public void shareFacebook(String content, String title, String desc);

	public void submitPaySuccessPrice(String amount);
}
