/*
 * Connects the U8 framework to the P7725SDK game platform through one lazily created instance that
 * holds the app keys, the current activity, the login state and the payment state. initSDK must
 * run before login, pay or the share and event calls, because it stores m_context, builds the
 * login listener, registers the pay-server callback and forwards activity lifecycle events. Login
 * flows from LoginProActivity into m_loginCallBack, then onLoginResult, which hands a JSON of user
 * fields to U8SDK. Payment flows from pay through getRequestParams to PayRequestServer, whose
 * callback opens DepositsActivity and returns m_payState to Finished. doSdkGetUserInfoByCP
 * dispatches game-reported role events by callType.
 */
package com.u8.sdk.taiwanimpl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.platform7725.gamesdk.CustomerServiceActivity;
import com.platform7725.gamesdk.DepositsActivity;
import com.platform7725.gamesdk.ExitActivity;
import com.platform7725.gamesdk.IExitEventsListener;
import com.platform7725.gamesdk.ITopSDKEventsListener;
import com.platform7725.gamesdk.LoginProActivity;
import com.platform7725.gamesdk.P7725SDK;
import com.platform7725.gamesdk.ShareByFacebookActivity;
import com.platform7725.gamesdk.ShareByLINEActivity;
import com.platform7725.gamesdk.entity.User;
import com.platform7725.gamesdk.floats.FloatManager;
import com.platform7725.gamesdk.manager.UserManager;
import com.platform7725.gamesdk.util.Toasts;
import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.PayRequestServer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class U8ImplTaiwanSDK {
	/**
	 * Created by the first getInstance call and reused by every later call, including the one in
	 * onLoginResult.
	 */
	private static U8ImplTaiwanSDK instance = null;
	/**
	 * login compares ordinals of this field, so the declaration order of SDKState decides which
	 * states count as initialised.
	 */
	private SDKState state = SDKState.StateDefault;

	private String appID;
	private String appKey;

	private User m_user;

	private String ChannelName;

	/**
	 * Any value past Finished makes pay refuse new requests; pay moves it to
	 * QueryRestBeforeCallSDKPAY and the pay-server callback returns it to Finished.
	 */
	private PayState m_payState = PayState.Finished;

	/**
	 * Set only by initSDK and null before it; every platform call, toast and intent in this class
	 * uses it, not the activity passed to later methods.
	 */
	private Activity m_context;

	/**
	 * Set by onLoginResult and embedded in extra_data by getRequestParams; before a login it is
	 * null and the string holds "null".
	 */
	private String uid;

	public static boolean is_debug=false;

	private ITopSDKEventsListener m_loginCallBack;

	private U8ImplTaiwanSDK() {
	}

	public static U8ImplTaiwanSDK getInstance() {
		if (instance == null) {
			instance = new U8ImplTaiwanSDK();
		}
		return instance;
	}

	private void parseSDKParams(SDKParams params) {
		appID = params.getString("AppID");// appID
		appKey = params.getString("AppKey");// appKey
		ChannelName = params.getString("U8_ChannelName");
		params.getString("Domain");
	}

	public String getAppId() {
		return appID;
	}

	public String getAppKey() {
		return appKey;
	}

	/**
	 * Parses params before the other overload runs, so appID and appKey are already set when it
	 * logs them.
	 */
	public void initSDK(Activity context, SDKParams params) {
		parseSDKParams(params);
		initSDK(context);
	}

	/**
	 * Returns early only while state is StateIniting; a call after StateInited runs again, calling
	 * P7725SDK.onCreate and registering the callbacks anew.
	 */
	public void initSDK(Activity context) {
		if (state == SDKState.StateIniting) {
			return;
		}

		m_context = context;

		P7725SDK.onCreate(m_context);
		
		// StateIniting is set after onCreate and replaced by StateInited at the end of this
		// method, which runs synchronously.
		state = SDKState.StateIniting;
		Log.d("App Info", "appId is " + appID + " and appKey is " + appKey);

		m_loginCallBack = new ITopSDKEventsListener() {

			@Override
			public void onEventDispatch(int code, Intent intent) {
				// Ignores code; m_user is replaced on every dispatch, and with no "user" extra it
				// becomes null and no login result is reported.
				m_user = (User) intent.getSerializableExtra("user");

				if (m_user != null) {
					String uid = m_user.getUserid();
					String fbuid = m_user.getFbName();
					String nickname = m_user.getNickname();
					String sex = m_user.getSex();
					String logintime = m_user.getLogintime();
					String sign = m_user.getSign();
					String openuid = m_user.getOpenuid();

					Log.d("taiwan","获取登录成功返回的 userid："+uid);
					// Reports the login to U8SDK before the floating view is shown.
					onLoginResult(uid,openuid,nickname,sex,logintime,sign);
					FloatManager.init(m_context, -1);// 显示浮点


					System.out.println("--------");
					System.out.println(m_user.toString());
				}
			}

		};

		PayRequestServer.getInstance().init(m_context);
		PayRequestServer.getInstance().setRequsetServerCallBack(
				new PayRequestServer.PayRequestServerCallBack() {

					@Override
					public void onCallBack(String errorCode, String errorMsg,
							String info) {
						// errorCode "0" means info is a JSON object with status, msg, body and
						// spendType; any other code skips parsing.
						Log.e("PayRequestServerCallBack", "------" + errorCode
								+ " --- " + errorMsg + " --- " + info); // errorCode
																			// =
																			// 0,表示成功获取了支付信息字符串

						if ("0".equals(errorCode)) {
							try {
								JSONObject infoJson = new JSONObject(info);
								int status = infoJson.getInt("status");
								String retMsg = infoJson.getString("msg");
								// status 0 sends body to DepositsActivity; spendType 1 uses the
								// five-argument call with 1 and true, while any other value, such
								// as 2, uses the three-argument call.
								if (status == 0) {
									String body = infoJson.getString("body");
                                    Log.i("DepositsActivity", "oooo:");

									int spendType = infoJson.getInt("spendType");

									if(spendType==1) {
										Log.i("DepositsActivity", "1111:");
										DepositsActivity.pay(m_context, "", body,1,true);
									}
									else{
										Log.i("DepositsActivity", "2222:");
										DepositsActivity.pay(m_context, "", body);
									}
								} else { // 服务器扣款异常,可再次点击购买
									Log.i("PayRequestServerCallBack", "服务器扣款异常,可再次点击购买项重试:"
											+ status + retMsg);
									Toast.makeText(m_context, "服务器扣款异常,可再次点击购买项重试", Toast.LENGTH_LONG)
											.show();
									// Reset here too, so the buy item can be tapped again.
									m_payState = PayState.Finished;
									return;
								}
							} catch (JSONException e) {
								// A missing key or malformed info lands here and still reaches the
								// Finished reset below, so the player can buy again.
								e.printStackTrace();
								Log.i("PayRequestServerCallBack",
										"服务器返回数据异常:" + e.getMessage());
								Toast.makeText(m_context, "服务器返回数据异常",
										Toast.LENGTH_LONG).show();
							}

						} else {
							Log.i("PayRequestServerCallBack",
									"服务器返回数据异常:" + errorCode + errorMsg);
							Toast.makeText(m_context, "请求sdk服务器异常", Toast.LENGTH_LONG)
									.show();
						}
						// Reached on success, on a JSON failure and on a non-zero error code; only
						// the status-not-zero branch returns before it.
						m_payState = PayState.Finished;
					}
				});
		// Forwards host activity lifecycle events to P7725SDK and FloatManager; onRestart forwards
		// nothing.
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onStart() {
				P7725SDK.onStart(m_context);
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onResume() {
				P7725SDK.onResume(m_context);
				FloatManager.onResume();
			}

			@Override
			public void onStop() {
				P7725SDK.onStop(m_context);
			}

			@Override
			public void onPause() {
				P7725SDK.onPause(m_context);
				FloatManager.onPause();
			}

			@Override
			public void onDestroy() {
				P7725SDK.onDestroy(m_context);
				FloatManager.onDestroy();
			}

			@Override
			public void onBackPressed() {
				P7725SDK.onBackPressed(m_context);
			}

		});

		state = SDKState.StateInited;
	}

	public void login(Activity context) {
		// An uninitialised SDK is initialised here first, then the login goes on. The network
		// check and login use m_context, not the passed context.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			Log.d("U8ImplTaiwanSDK", "< return");
			initSDK(context);
		}
		// A separate check rather than an else, so a login continues in the same call once initSDK
		// has set StateInited. With no network it returns without telling U8SDK.
		if (state.ordinal() >= SDKState.StateInited.ordinal()) {
			if (!SDKTools.isNetworkAvailable(m_context)) {
				Log.d("U8ImplTaiwanSDK", "isNetworkAvailable return");
				return;
			}

			 // The result arrives through m_loginCallBack, not as a return value.
			 LoginProActivity.login(1, m_loginCallBack, m_context);
		}
	}

	/**
	 * U8SDK is told of the logout before the exit dialog; the process ends only when the dialog's
	 * listener fires.
	 */
	public void logout() {
		U8SDK.getInstance().onLogout();
		ExitActivity.exit(m_context, new IExitEventsListener() {
			@Override
			public void onExitEventDispatch() {
				System.exit(0);
			}
		});
	}

	public void exit() {
		ExitActivity.exit(m_context, new IExitEventsListener() {
			@Override
			public void onExitEventDispatch() {
				// Finishes the activity before ending the process.
				m_context.finish();
				System.exit(0);
			}
		});
	}

	public void pay(Activity context, PayParams params) {
		// Any outstanding request blocks a new one with a toast and no state change.
		if (m_payState.ordinal() > PayState.Finished.ordinal()) {
			Log.i("U8ImplTaiwanSDK pay", "正在支付");
			Toast.makeText(context, "正在支付", Toast.LENGTH_LONG).show();
			return;
		}
		

		// A price of zero or less sends nothing and leaves m_payState unchanged.
		if(params.getPrice() >0){
			PayRequestServer.RequestServerParams requestParams=new PayRequestServer.RequestServerParams();
			try {
				// On JSONException nothing is sent.
				getRequestParams(params, requestParams);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Log.e("RequestServerParams", requestParams.data+ "--" + requestParams.out_data+"--"+requestParams.type);
			Log.d("QueryRestMoneyTask","requsetServerInBackGround "+m_payState.toString()+"2222 requsetServerInBackGround");
			// In progress until the server's answer comes back through the callback.
			m_payState = PayState.QueryRestBeforeCallSDKPAY;
			PayRequestServer.getInstance().requsetServerPayInfo(requestParams.data, requestParams.out_data, requestParams.type); //访问服务器将登陆信息组装成订单信息返回，在返回结果成功后调用支付

		}

	}
	/**
	 * Parses the game's role JSON and acts on callType, compared without case; missing keys read
	 * as empty strings, an unmatched callType does nothing, and bad JSON or a bad level is caught
	 * and printed.
	 */
	public void doSdkGetUserInfoByCP(final String sUserInfo){

		Log.d("U8ImplAnJiuSDK","doSdkGetUserInfoByCP");
		try{
			JSONObject userInfoJson = new JSONObject(sUserInfo);
			Map<String, String> roleInfo = new HashMap<String, String>();
			roleInfo.put("roleId", userInfoJson.optString("roleid"));//角色id
			roleInfo.put("roleName", userInfoJson.optString("rolename"));//角色名
			roleInfo.put("zoneId", userInfoJson.optString("zoneid"));//服务器id
			roleInfo.put("zoneName", userInfoJson.optString("zonename"));//服务器名称
			roleInfo.put("partyName", userInfoJson.optString("partyname"));//帮派名称。没有为空字符串
			roleInfo.put("roleLevel", userInfoJson.optString("rolelevel"));//角色等级
			roleInfo.put("roleVipLevel", userInfoJson.optString("vip"));//角色vip
			roleInfo.put("balance", userInfoJson.optString("balance"));//余额

			roleInfo.put("isNewRole","0");//是否新角色


			String typeInfo = userInfoJson.optString("callType");

			// Both createRole and enterServer store the zone and role in UserManager; only
			// createRole also reports the role name through P7725SDK.createRole.
			if(typeInfo.equalsIgnoreCase("createRole")){
				roleInfo.put("isNewRole","1");
				Log.i("doSdkGetUserInfoByCP111:", userInfoJson.optString("zoneid"));
				P7725SDK.createRole(userInfoJson.optString("rolename"));
				UserManager.setServer(m_context, userInfoJson.optString("zoneid"), "");
				UserManager.setRole(m_context, userInfoJson.optString("roleid"), userInfoJson.optString("rolename"));
			}else if (typeInfo.equalsIgnoreCase("enterServer")){
				Log.i("doSdkGetUserInfoByCP222:", userInfoJson.optString("zoneid"));
				UserManager.setServer(m_context, userInfoJson.optString("zoneid"), "");
				UserManager.setRole(m_context, userInfoJson.optString("roleid"), userInfoJson.optString("rolename"));
			}else if (typeInfo.equalsIgnoreCase("levelUp")){
				// rolelevel must be an integer string. An empty or non-numeric value tracks nothing.
				int lv = Integer.parseInt(userInfoJson.optString("rolelevel"));
				// Only exact levels are tracked: "20" fires lv20, while "21" fires nothing.
				if(lv == 13){
					P7725SDK.trackEvent("lv13",new HashMap<String, Object>());
				}
				if(lv == 20){
					P7725SDK.trackEvent("lv20",new HashMap<String, Object>());
				}
				if(lv == 25){
					P7725SDK.trackEvent("lv25",new HashMap<String, Object>());
				}

			}else if(typeInfo.equalsIgnoreCase("changeName")){
				Log.d("U8ImplAnJiuSDK","changeNameaa");
			}else if(typeInfo.equalsIgnoreCase("exitServer")){


			}else if(typeInfo.equalsIgnoreCase("kehu")){
				CustomerServiceActivity.customer(m_context);
			}else if(typeInfo.equalsIgnoreCase("share_facebook_1")) {
				String shareUrl = "https://www.baidu.com/";
				// Each share_facebook case sends the same URL with request code 2001; errCode 200
				// shows "Success" and any other code "Error".
				ShareByFacebookActivity.show(m_context,
						2001, shareUrl,
						new ShareByFacebookActivity.IFacebookShareResultListener() {
							@Override
							public void onClickListener(int requestCode, int errCode) {
								if (errCode == 200) {
									Toasts.makeText(m_context, "Success");
								} else {
									Toasts.makeText(m_context, "Error");
								}
							}
						});
			}else if(typeInfo.equalsIgnoreCase("share_facebook_2")) {
				String shareUrl = "https://www.baidu.com/";
				ShareByFacebookActivity.show(m_context,
						2001, shareUrl,
						new ShareByFacebookActivity.IFacebookShareResultListener() {
							@Override
							public void onClickListener(int requestCode, int errCode) {
								if (errCode == 200) {
									Toasts.makeText(m_context, "Success");
								}else {
									Toasts.makeText(m_context, "Error");
								}
							}
						});
			}else if(typeInfo.equalsIgnoreCase("share_facebook_3")) {
				String shareUrl = "https://www.baidu.com/";
				ShareByFacebookActivity.show(m_context,
						2001, shareUrl,
						new ShareByFacebookActivity.IFacebookShareResultListener() {
							@Override
							public void onClickListener(int requestCode, int errCode) {
								if (errCode == 200) {
									Toasts.makeText(m_context, "Success");
								}else {
									Toasts.makeText(m_context, "Error");
								}
							}
						});
			}else if(typeInfo.equalsIgnoreCase("share_facebook_4")) {
				String shareUrl = "https://www.baidu.com/";
				ShareByFacebookActivity.show(m_context,
						2001, shareUrl,
						new ShareByFacebookActivity.IFacebookShareResultListener() {
							@Override
							public void onClickListener(int requestCode, int errCode) {
								if (errCode == 200) {
									Toasts.makeText(m_context, "Success");
								}else {
									Toasts.makeText(m_context, "Error");
								}
							}
						});
            }else if(typeInfo.equalsIgnoreCase("share_line_1")) {
                    // These cases only run the LINE install check; no message is shared.
                    ShareByLINEActivity.checkLineInstalled(m_context);
            }else if(typeInfo.equalsIgnoreCase("share_line_2")) {
                    ShareByLINEActivity.checkLineInstalled(m_context);
            }else if(typeInfo.equalsIgnoreCase("share_line_3")) {
                    ShareByLINEActivity.checkLineInstalled(m_context);
            }else if(typeInfo.equalsIgnoreCase("share_line_4")) {
                    ShareByLINEActivity.checkLineInstalled(m_context);
            }else if(typeInfo.equalsIgnoreCase("line_into")) {
                    // Opens the URL in whatever app handles ACTION_VIEW; the facebook_into case
                    // works the same way.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://line.me/R/ti/p/%40exampleaccount");
                    intent.setData(content_url);
                    m_context.startActivity(intent);
            }else if(typeInfo.equalsIgnoreCase("facebook_into")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://www.facebook.com/examplepage");
                    intent.setData(content_url);
                    m_context.startActivity(intent);
            }
		}catch(JSONException | NumberFormatException e){
			e.printStackTrace();
		}

		}
	private void showFloatView() {

	}

	private void hideFloatView() {
	}

	/**
	 * Builds the two JSON strings and the channel type that pay sends. extra_data joins gameId,
	 * uid, roleId and roleName with "|", so 5, "u1", "r9", "Bob" gives "5|u1|r9|Bob". getExtension
	 * must be JSON text, or the JSONException reaches pay, which then sends nothing; missing SID
	 * or SDKUserID keys give empty strings.
	 */
	public void getRequestParams(PayParams params, PayRequestServer.RequestServerParams ret) throws JSONException {
		
		JSONObject json = new JSONObject();
		json.put("appid", appID);
		String extraData=params.gameId+"|"+uid+"|"+params.getRoleId()+"|"+params.getRoleName();

		json.put("extra_data", extraData);
		json.put("product_id", params.getProductId());
		json.put("serverid", params.getServerId());
		JSONObject outJson = new JSONObject();
        JSONObject json_extension = new JSONObject(params.getExtension());
		outJson.put("game_area", json_extension.optString("SID"));
		outJson.put("game_guid", json_extension.optString("SDKUserID"));
		outJson.put("spendType", params.getSpendType());
		ret.data = json.toString();
		ret.out_data = outJson.toString();
		ret.type = ChannelName;  //渠道号
		Log.d("pay send info", "getRequestParams-"+json.toString()+" "+ outJson.toString()+" "+ChannelName);
	}

	/**
	 * Declaration order matters because login compares ordinals against StateInited.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined,;
	}

	// Finished表示支付结束. NoticeServerTansferGood表示已经通知服务器转发货物.
	// QueryRestBeforeCallSDKPAY表示已经向服务器提交请求还未返回.SDKPay表示正在请求SDK支付接口
	enum PayState {
		/**
		 * pay only checks whether the ordinal is above Finished, so Finished must stay first.
		 */
		Finished, QueryRestBeforeCallSDKPAY, SDKPay, NoticeServerTansferGood;
	}

	public void setState(SDKState state) {
		this.state = state;
	}

	public SDKState getState() {
		return state;
	}

	public void setPayState(PayState state) {
		m_payState = state;
	}

	public PayState getPayState() {
		return m_payState;
	}

    /**
     * Stores uid even when it is null, but returns before marking the login if uid or sign is
     * null. The log shows the uid from before this call.
     */
    public void onLoginResult(String uid,String openuid,String nickname,String sex, String logintime,String sign){
		Log.d("U8ImplTaiwanSDK","uid is "+this.uid+" Sign is " + sign);
		this.uid = uid;
		JSONObject json = new JSONObject();
		if(this.uid == null || sign == null){
			return;
		}
		
		try {

			// A JSONException here is only printed; the state is still set and whatever fields
			// were added are still sent.
			json.put("u8sdk_channel_id", U8SDK.getInstance().getCurrChannel());

			json.put("userid", uid);
			json.put("openuid", openuid);
            json.put("nickname", nickname);
            json.put("sex", sex);
            json.put("logintime", logintime);
			json.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getInstance().setState(SDKState.StateLogined);
		U8SDK.getInstance().onLoginResult(json.toString());
    }

   //好评
	public void appComment(){

		// Opens the store page through ACTION_VIEW on m_context.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=com.example.game");
		intent.setData(content_url);
		m_context.startActivity(intent);
	}

	//分享line消息
	public void shareLine(final String title, final String content, final String url){
		// Returns without sharing when LINE is not installed.
		if (!ShareByLINEActivity.checkLineInstalled(m_context)) {
			return;
		}

		Log.d("U8ImplTaiwanSDK","shareLine "+url);
		ShareByLINEActivity.share(m_context,title,content,url);
	}

    //分享facebook消息
    public void shareFacebook(final String title, final String content, final String url){
		Log.d("U8ImplTaiwanSDK","shareFacebook "+url);
        // Only url reaches the platform call; the result listener toasts "Success" on errCode 200
        // and "Error" otherwise.
        ShareByFacebookActivity.show(m_context,2001, url,
                new ShareByFacebookActivity.IFacebookShareResultListener() {
                    @Override
                    public void onClickListener(int requestCode, int errCode) {
                        if (errCode == 200) {
                            Toasts.makeText(m_context, "Success");
                        } else {
                            Toasts.makeText(m_context, "Error");
                        }
                    }
                });
    }

	//提交支付成功事件
	public void submitPaySuccessPrice(String price){
		// The currency code is fixed to TWD and price is passed through as given.
		P7725SDK.onPurchase(m_context, "TWD", price);
	}


}
