/*
 * Exposes SDK features as static methods that take and return plain strings and numbers. Sharing,
 * app rating, role info and payment price calls are handed to U8Analytics through runOnMainThread,
 * so the work runs on the main thread rather than the caller's. Query methods run at once on the
 * caller's thread and return flags. init keeps the given activity in a static field.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.plugin.U8Analytics;
import com.u8.sdk.plugin.U8IsBind;
import com.u8.sdk.plugin.U8User;

public class U8SDKJniCall {
	private static Activity m_context;
	
	/**
	 * Each call replaces the stored activity, so the last one wins.
	 */
	public static void init(Activity context) {
		m_context = context;
	}
	
	/**
	 * 
	* @Title: isNeedInitSuccess 
	* @Description: 是否需要sdk初始化成功后再进行登录。 
	* @return 1.需要sdk初始化成功后调登录，return其他值为不需要
	 */
	public static int isNeedInitSuccess() {
		// Stays 0 when params are null, the key is absent or its value is not 1, so a value of 2
		// also returns 0.
		int isNeedInitSuccess = 0;
		SDKParams sdkParams = U8SDK.getInstance().getSDKParams();
		if(sdkParams == null) return isNeedInitSuccess;
		if(sdkParams.contains("isNeedInitSuccess") && sdkParams.getInt("isNeedInitSuccess") == 1) {
			isNeedInitSuccess = 1;
		}
		return isNeedInitSuccess;
	}
	//line分享
	public static void shareLine(final String title,final String content,final String url) {
		// Wrapped in a Runnable because the share runs on the main thread.
		U8SDK.getInstance().runOnMainThread(new Runnable() {					
			@Override
			public void run() {		
				U8Analytics.getInstance().shareLine(title,content,url);
			}
		});
	}
	//facebook分享
	public static void shareFacebook(final String title,final String content,final String url) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {					
			@Override
			public void run() {		
				U8Analytics.getInstance().shareFacebook(title,content,url);
			}
		});
	}
	//评价
	public static void appComment() {
		U8SDK.getInstance().runOnMainThread(new Runnable() {					
			@Override
			public void run() {				
				U8Analytics.getInstance().appComment();
			}
		});
	}

	public static void submitRoleInfo(final String roleInfo) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {					
			@Override
			public void run() {				
				U8Analytics.getInstance().submitRoleInfo(roleInfo);
			}
		});
	}
	
	public static void submitPaySuccessPrice(final String price) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {					
			@Override
			public void run() {				
				U8Analytics.getInstance().submitPaySuccessPrice(price);
			}
		});
	}
	
	public static int isSupportMethod(String method) {
		// The boolean is turned into 1 or 0, the same numeric style as isNeedInitSuccess.
		return U8User.getInstance().isSupport(method)? 1:0;
	}
	public static boolean isBindIdCard() {
		// Unlike isSupportMethod, this returns the boolean unchanged.
		return U8IsBind.getInstance().isBindIdCard();
	}
}
