/*
 * Static bridge that forwards game requests to the SDK methods of the Cocos activity held in
 * AppActivity.s_instance. Login and account switch send an empty JSON object, and u8Pay renames
 * fields of the game's payment JSON into the keys the activity's pay method receives. initSDK
 * stores the activity and caches a device ID from UtilDeviceID, which getDeviceUUID returns, so it
 * must run first; until then the ID is an empty string. Every field and method is static, so the
 * singleton instance holds no state of its own.
 */
package com.obsanix.sdkmjoywrapper;

import android.app.Activity;
import android.util.Log;

import com.obsanix.util.UtilDeviceID;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MJOYSdkWrapperForJava {

	private static Activity m_context = null;
	private static MJOYSdkWrapperForJava defaultInstance;
	
	public static MJOYSdkWrapperForJava getInstance() {
        if (defaultInstance == null) {
            synchronized (MJOYSdkWrapperForJava.class) {
                if (defaultInstance == null) {
                	defaultInstance = new MJOYSdkWrapperForJava();
                }
            }
        }
        return defaultInstance;
    }
	
	public static void login(){
		JSONObject jsonObj = new JSONObject();
		AppActivity.s_instance.login(jsonObj);
	}
	
	public static void doSwitchAccount(){
		JSONObject jsonObj = new JSONObject();
		AppActivity.s_instance.switchLogin(jsonObj);
	}

	
	/**
	 * Parse failures are printed and swallowed, so no pay call is made when payInfoContent is not
	 * a JSON object; missing source keys become empty strings through optString.
	 */
	public static void u8Pay(String payInfoContent) {
		try {
			JSONObject jsonObjTotal = new JSONObject(payInfoContent);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("productId", jsonObjTotal.optString("ItemID"));
			jsonObj.put("productName", jsonObjTotal.optString("ItemName"));
			jsonObj.put("productDesc", jsonObjTotal.optString("ItemDesc"));
			// An empty Money is read as 0, so {"Money":""} gives price 0 while {"Money":"600"}
			// gives 600; CharLevel below is handled the same way.
			jsonObj.put("price", Integer.valueOf(jsonObjTotal.optString("Money").isEmpty() ? "0" : jsonObjTotal.optString("Money")));
			jsonObj.put("buyNum", 0);
			jsonObj.put("coinNum", 0);
			jsonObj.put("serverId", jsonObjTotal.optString("SID"));
			jsonObj.put("serverName", jsonObjTotal.optString("serverName"));
			jsonObj.put("roleId", jsonObjTotal.optString("CharID"));
			jsonObj.put("roleName", jsonObjTotal.optString("CharName"));
			jsonObj.put("roleLevel", Integer.valueOf(jsonObjTotal.optString("CharLevel").isEmpty() ? "0" : jsonObjTotal.optString("CharLevel")));
			jsonObj.put("vip", "");
			jsonObj.put("orderID", "");
			// The whole incoming string is passed along unchanged as extension.
			jsonObj.put("extension", payInfoContent);
			jsonObj.put("spendType", jsonObjTotal.optString("ChargeType"));
			jsonObj.put("userId", jsonObjTotal.optString("UserID"));
			jsonObj.put("gameId", jsonObjTotal.optString("GameID"));
			jsonObj.put("isSandBox", jsonObjTotal.optString("SandBox"));
			
			AppActivity.s_instance.pay(jsonObj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	private static String m_deviceID = "";
	public static void initSDK(Activity context) {	
		m_context = context;
		m_deviceID = UtilDeviceID.getInstance().getUniqueID(m_context);
		Log.d("MJOYSdkWrapperForJava", "initSDK m_deviceID" + m_deviceID);
	}
	
	
	
	public static String getDeviceUUID() {
		return m_deviceID;
	}
	
	public static String getOpid() {
		return String.valueOf(AppActivity.s_instance.getCurrChannel());
	}
	
}
